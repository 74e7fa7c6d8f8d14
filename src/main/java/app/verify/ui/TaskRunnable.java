/*
 * Defers a call with one int argument onto a handler: kind 0 calls notifyTimeChanged on a
 * TimeoutHandler, and any other kind calls dispatch on a RetryDispatch.
 */
package app.verify.ui;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int argument;
    public final int kind;

    public TaskRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The target must match the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((TimeoutHandler) target).notifyTimeChanged(this.argument);
                return;
            default:
                ((dispatch.RetryDispatch) target).dispatch(this.argument);
                return;
        }
    }
}
