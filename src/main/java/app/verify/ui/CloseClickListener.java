/*
 * Forwards a view click to the close callback's onClose. The callback given at construction must
 * not be null, because it is called unchecked.
 */
package app.verify.ui;

import android.view.View;

import com.dtf.face.api.IDTFragment;

public final class CloseClickListener implements View.OnClickListener
{
    public final IDTFragment.ICloseCallBack callback;

    public CloseClickListener(IDTFragment.ICloseCallBack closeCallBack) {
        this.callback = closeCallBack;
    }

    @Override
    public final void onClick(View view) {
        this.callback.onClose();
    }
}
