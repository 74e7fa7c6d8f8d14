/*
 * Builds the loading screen from its layout and keeps its back button and alert box for later
 * calls. Both methods below use those fields, so onCreateView must have run first.
 */
package com.dtf.face.ui.toyger;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTLoadingFragment;
import com.dtf.face.ui.overlay.CommAlertOverlay;
import com.dtf.face.verify.R;

import app.verify.ui.BackClickListener;
import app.verify.ui.MessageBoxCbAdapter;

/**
 * The screen shown while the scan is prepared: a back button and the alert box.
 */
public class FaceLoadingFragment extends Fragment implements IDTLoadingFragment {
    public IDTFragment.ICloseCallBack mCloseCallBack;
    public View backButton;
    public CommAlertOverlay alertOverlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dtf_face_loading, container, false);
        this.backButton = root.findViewById(R.id.dtf_loading_back);
        this.alertOverlay = root.findViewById(R.id.dtf_loading_alert);
        // mCloseCallBack must be set before the view is created; if it is set later, the back
        // button has no listener.
        if (this.mCloseCallBack != null) {
            this.backButton.setOnClickListener(new BackClickListener(this, this.mCloseCallBack));
        }
        return root;
    }

    public void showMessageBox(String title, String message, String okText, String cancelText, IDTLoadingFragment.IMessageBoxCB callBack) {
        // A null cancelText shows only the confirm button, as CommAlertOverlay.show decides; the
        // callback reaches the box through MessageBoxCbAdapter.
        this.alertOverlay.show(title, message, okText, cancelText, new MessageBoxCbAdapter(callBack));
    }

    /**
     * Puts the back button back where the layout placed it.
     */
    public void resetExitPosition() {
        // Clears only the translation, so offsets set by animation or code are undone while layout
        // margins stay.
        this.backButton.setTranslationX(0.0F);
        this.backButton.setTranslationY(0.0F);
    }
}
