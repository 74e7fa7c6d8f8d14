package tasks;

import app.model.TimeoutListener;

/**
 * Runs a deferred call on its target; kind 11 delivers a timeout.
 */
public final class DelayedCall implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedCall(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 11) {
            ((TimeoutListener) this.target).onTimeout();
        }
    }
}
