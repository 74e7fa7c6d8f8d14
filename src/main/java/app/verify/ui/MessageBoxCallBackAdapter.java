/*
 * Adapts an alert overlay's listener to a UI message-box callback. Cancel maps to onCancel and
 * confirm maps to onOK.
 */
package app.verify.ui;

import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.ui.overlay.CommAlertOverlay;

public final class MessageBoxCallBackAdapter implements CommAlertOverlay.CommAlertOverlayListener
{
    public final IDTUICallBack.MessageBoxCallBack callback;

    /**
     * A null callback is accepted. Both handlers then return without doing anything.
     */
    public MessageBoxCallBackAdapter(IDTUICallBack.MessageBoxCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        IDTUICallBack.MessageBoxCallBack callback1 = this.callback;
        if(callback1 != null)
            callback1.onCancel();
    }

    @Override
    public final void onConfirm() {
        IDTUICallBack.MessageBoxCallBack callback1 = this.callback;
        if(callback1 != null)
            callback1.onOK();
    }
}
