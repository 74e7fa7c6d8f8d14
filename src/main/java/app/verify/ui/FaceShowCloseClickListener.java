/*
 * Forwards a click on the face show screen's close control to that fragment's close callback.
 */
package app.verify.ui;

import android.view.View;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.ui.toyger.FaceShowFragment;

public final class FaceShowCloseClickListener implements View.OnClickListener
{
    public final FaceShowFragment fragment;

    public FaceShowCloseClickListener(FaceShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read from the fragment on each click, so a later assignment is honoured.
        // A null callback makes the click a no-op.
        IDTFragment.ICloseCallBack closeCallBack = this.fragment.mCloseCallBack;
        if(closeCallBack != null)
            closeCallBack.onClose();
    }
}
