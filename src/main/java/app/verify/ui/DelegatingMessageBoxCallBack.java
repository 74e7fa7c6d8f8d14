/*
 * Wraps another message box callback so that either button first clears the controller's paused
 * state and then forwards the same button to the wrapped callback, if one was given.
 */
package app.verify.ui;

import com.dtf.face.api.IDTUICallBack;

public final class DelegatingMessageBoxCallBack implements IDTUICallBack.MessageBoxCallBack {

    public final FaceScanController owner;
    public final IDTUICallBack.MessageBoxCallBack delegate;

    public DelegatingMessageBoxCallBack(FaceScanController owner, IDTUICallBack.MessageBoxCallBack delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Invoked if the user taps OK button.
     */
    @Override
    public void onOK() {
        // Resuming comes before forwarding, so the wrapped callback already sees an unpaused
        // controller; a null delegate only resumes.
        owner.setPaused(false);
        if (this.delegate != null) {
            this.delegate.onOK();
        }
    }

    /**
     * Invoked if the user cancels the MessageBox.
     */
    @Override
    public void onCancel() {
        owner.setPaused(false);
        if (this.delegate != null) {
            this.delegate.onCancel();
        }
    }

}
