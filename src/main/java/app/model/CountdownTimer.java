package app.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts down once a second on the main looper: each tick reports the seconds left, and at 0 the
 * listener's onTimeout runs once. A stopped or expired timer ignores every later message.
 */
public final class CountdownTimer implements Handler.Callback {
    public final Handler handler;
    private final TimeoutListener listener;
    private int remaining;
    private boolean finished;

    public CountdownTimer(int seconds, TimeoutListener listener) {
        this.remaining = seconds;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.finished) {
            return true;
        }
        this.handler.removeMessages(0);
        this.listener.notifyTimeChanged(this.remaining);
        if (this.remaining <= 0) {
            this.finished = true;
            this.listener.onTimeout();
        } else {
            this.remaining--;
            this.handler.sendEmptyMessageDelayed(0, 1000L);
        }
        return true;
    }

    public void stop() {
        this.finished = true;
        this.handler.removeMessages(0);
    }
}
