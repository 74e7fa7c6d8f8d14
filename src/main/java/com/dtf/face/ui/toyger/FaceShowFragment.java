/*
 * Binds the scan screen's views in onCreateView and updates them as the controller calls through
 * IDTFragment. The alert methods cope with a missing view, but the other updates use the bound
 * fields directly, so onCreateView must have run first. Photinus and camera-size calls change
 * nothing here.
 */
package com.dtf.face.ui.toyger;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.ui.overlay.CommAlertOverlay;
import com.dtf.face.verify.R;

import app.verify.ui.FaceShowCloseClickListener;
import app.verify.ui.MessageBoxCallBackAdapter;

/**
 * The face scan screen: tips over the preview, the countdown, a close button, the colour-flash
 * container and the alert box.
 */
public class FaceShowFragment extends Fragment implements IDTFragment {
    public IDTFragment.ICloseCallBack mCloseCallBack;
    public IDTFragment.IDTCallBack mDTCallBack;
    public View closeButton;
    public View scanGroup;
    public TextView topText;
    public TextView tipsText;
    public TextView timerText;
    public View progress;
    public FrameLayout photinusContainer;
    public CommAlertOverlay alertOverlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dtf_face_show, container, false);
        this.closeButton = root.findViewById(R.id.dtf_face_close);
        this.scanGroup = root.findViewById(R.id.dtf_face_scan_group);
        this.topText = root.findViewById(R.id.dtf_face_top_text);
        this.tipsText = root.findViewById(R.id.dtf_face_tips);
        this.timerText = root.findViewById(R.id.dtf_face_timer);
        this.progress = root.findViewById(R.id.dtf_face_progress);
        this.photinusContainer = root.findViewById(R.id.dtf_face_photinus);
        this.alertOverlay = root.findViewById(R.id.dtf_face_alert);
        // A subclass that sets its own close listener after this replaces this one.
        this.closeButton.setOnClickListener(new FaceShowCloseClickListener(this));
        return root;
    }

    @Override
    public boolean hasShowMessageBox() {
        // True only while the box is on screen; a button press hides it, so this turns false once
        // the user answers.
        return this.alertOverlay != null && this.alertOverlay.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onMessageBoxShow(String title, String message, String okText, String cancelText, String source, IDTUICallBack.MessageBoxCallBack callBack) {
        // Reports false when no view exists yet, so the caller knows no box was shown.
        if (this.alertOverlay == null) {
            return false;
        }
        this.alertOverlay.show(title, message, okText, cancelText, new MessageBoxCallBackAdapter(callBack));
        return true;
    }

    @Override
    public void onCameraPreviewBegin(int cameraCount) {
        // cameraCount is ignored; the scan group just becomes visible.
        this.scanGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCameraSizeChanged(double width, double height) {
    }

    @Override
    public void onCameraPreviewEnd() {
        // INVISIBLE rather than GONE keeps the group's space, so the layout does not shift.
        this.scanGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFaceTipsUpdateFace(String tip, String topText, Bundle extras) {
        // extras is ignored, and a null text shows as empty.
        this.topText.setText(topText);
        this.tipsText.setText(tip);
    }

    @Override
    public FrameLayout getPhotinusContainer() {
        return this.photinusContainer;
    }

    @Override
    public void onPhotinusBegin() {
    }

    @Override
    public void onPhotinusColorUpdate(int color) {
    }

    @Override
    public void onPhotinusEnd() {
    }

    @Override
    public void onPhotinusInterrupt() {
    }

    @Override
    public void onVerifyBegin() {
        // The progress view stays up until onVerifyEnd removes it with GONE.
        this.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVerifyEnd() {
        this.progress.setVisibility(View.GONE);
    }

    @Override
    public void onTimeChanged(int remaining, int total) {
        // Shows only the remaining count and ignores total, so (7, 20) displays "7".
        this.timerText.setText(String.valueOf(remaining));
    }

    @Override
    public void onRetry(int retryCount) {
        // Clears the tip; retryCount is not shown.
        this.tipsText.setText("");
    }
}
