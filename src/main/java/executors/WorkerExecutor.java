/*
 * Runs every command in submission order on a single daemon thread owned by the enum constant.
 */
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs queued work in order on one background thread. */
public enum WorkerExecutor implements Executor {
    INSTANCE;

    private final Executor worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WorkerExecutor");
        // The thread is a daemon, so queued work does not keep the JVM alive at exit.
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        worker.execute(command);
    }
}
