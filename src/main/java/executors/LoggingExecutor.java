package executors;

import android.util.Log;

import java.util.concurrent.Executor;

/** Runs tasks on the wrapped executor and logs what they throw. */
public final class LoggingExecutor implements Executor {
    private final Executor delegate;

    public LoggingExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        delegate.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e("LoggingExecutor", "task failed", e);
            }
        });
    }
}
