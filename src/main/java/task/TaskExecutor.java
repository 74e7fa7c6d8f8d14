/*
 * Runs work on one static cached thread pool shared by every caller; submit hands back a Future,
 * execute does not.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs SDK work on a shared background pool. */
public final class TaskExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
