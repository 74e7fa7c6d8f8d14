/*
 * Adapts an alert overlay's listener to the loading fragment's message-box callback. Cancel maps
 * to onCancel and confirm maps to onOK.
 */
package app.verify.ui;

import com.dtf.face.api.IDTLoadingFragment;
import com.dtf.face.ui.overlay.CommAlertOverlay;

public final class MessageBoxCbAdapter implements CommAlertOverlay.CommAlertOverlayListener
{
    public final IDTLoadingFragment.IMessageBoxCB callback;

    /**
     * The callback may be null, in which case both overlay events are ignored.
     */
    public MessageBoxCbAdapter(IDTLoadingFragment.IMessageBoxCB callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        IDTLoadingFragment.IMessageBoxCB callback1 = this.callback;
        if(callback1 != null)
            callback1.onCancel();
    }

    @Override
    public final void onConfirm() {
        IDTLoadingFragment.IMessageBoxCB callback1 = this.callback;
        if(callback1 != null)
            callback1.onOK();
    }
}
