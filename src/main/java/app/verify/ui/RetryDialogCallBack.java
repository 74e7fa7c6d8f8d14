package app.verify.ui;

import com.dtf.face.api.IDTUICallBack;

/**
 * Confirming closes the scan with the stored result code and an empty attachment. Cancelling does
 * nothing.
 */
public final class RetryDialogCallBack implements IDTUICallBack.MessageBoxCallBack {

    public final FaceScanController owner;
    public final String message;

    public RetryDialogCallBack(FaceScanController owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Invoked if the user taps OK button.
     */
    @Override
    public void onOK() {
        owner.close(message, "");
    }

    /**
     * Invoked if the user cancels the MessageBox.
     */
    @Override
    public void onCancel() { }

}
