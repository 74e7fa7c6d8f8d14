package app.verify.ui;

import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.log.RecordService;

/**
 * A cancel on this dialog ends the scan with "Z1046" after logging a user back event. OK leaves
 * the scan running.
 */
public final class UserBackCallBack implements IDTUICallBack.MessageBoxCallBack {

    public final FaceScanController controller;

    public UserBackCallBack(FaceScanController controller) {
        this.controller = controller;
    }

    /**
     * Invoked if the user taps OK button.
     */
    @Override
    public void onOK() {
        // nothing
    }

    /**
     * Invoked if the user cancels the MessageBox.
     */
    @Override
    public void onCancel() {
        RecordService.getInstance().recordEvent(2, "userBack", "type", "pressCloseButton");
        controller.sendErrorMessage("Z1046", null);
    }

}
