package app.verify.ui;

import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.log.RecordService;

/**
 * Confirming the timeout dialog logs the timeout and ends the scan with "Z1006". Cancelling does
 * nothing.
 */
public final class TimeoutDialogCallBack implements IDTUICallBack.MessageBoxCallBack {

    public final FaceScanController controller;

    public TimeoutDialogCallBack(FaceScanController controller) {
        this.controller = controller;
    }

    /**
     * Invoked if the user cancels the MessageBox.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Invoked if the user taps OK button.
     */
    @Override
    public void onOK() {
        RecordService.getInstance().recordEvent(2, "faceScan", "status", "time out, not success");
        controller.sendErrorMessage("Z1006", null);
    }
}
