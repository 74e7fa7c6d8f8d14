/*
 * Forwards a click on the elderly face screen's close control to that fragment's close callback.
 */
package app.verify.ui;

import android.view.View;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.ui.toyger.FaceShowElderlyFragment;

public final class ElderCloseClickListener implements View.OnClickListener
{
    public final FaceShowElderlyFragment fragment;

    public ElderCloseClickListener(FaceShowElderlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // mCloseCallBack is read at click time, so a callback set after construction is used. A
        // null callback makes the click do nothing.
        IDTFragment.ICloseCallBack closeCallBack = this.fragment.mCloseCallBack;
        if(closeCallBack != null)
            closeCallBack.onClose();
    }
}
