/*
 * Answers the exit confirmation box that FaceCloseCallBack opens: confirming logs a user-back
 * event and sends error Z1008 through that callback's controller, while cancelling sets the
 * controller's totalStartTime to zero.
 */
package app.verify.ui;

import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.log.RecordService;

public final class ExitDialogCallBack implements IDTUICallBack.MessageBoxCallBack {

    public final FaceCloseCallBack closeCallBack;

    public ExitDialogCallBack(FaceCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    /**
     * Invoked if the user taps OK button.
     */
    @Override
    public void onOK() {
        RecordService.getInstance().recordEvent(2, "userBack", "type", "pressCloseButton");
        closeCallBack.owner.sendErrorMessage("Z1008", null);
    }

    /**
     * Invoked if the user cancels the MessageBox.
     */
    @Override
    public void onCancel() {
        closeCallBack.owner.totalStartTime = 0L;
    }
}
