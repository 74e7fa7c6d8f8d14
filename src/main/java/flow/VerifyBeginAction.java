package flow;

import java.util.Map;

import app.verify.ui.FaceScanController;

/** Runs before each verify call: tells the screen that verification begins (913). */
public final class VerifyBeginAction implements Runnable {
    public final FaceScanController controller;
    public final int kind;
    public final Map params;

    public VerifyBeginAction(FaceScanController controller, int kind, Map params) {
        this.controller = controller;
        this.kind = kind;
        this.params = params;
    }

    @Override
    public void run() {
        controller.handler.sendEmptyMessage(913);
    }
}
