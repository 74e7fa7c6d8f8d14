package flow;

import java.util.Map;

import app.verify.ui.FaceScanController;

/** Runs before each verify call: tells the screen that verification begins (913). */
public final class ValidateTask implements Runnable {
    public final FaceScanController presenter;
    public final int kind;
    public final Map params;

    public ValidateTask(FaceScanController presenter, int kind, Map params) {
        this.presenter = presenter;
        this.kind = kind;
        this.params = params;
    }

    @Override
    public void run() {
        presenter.handler.sendEmptyMessage(913);
    }
}
