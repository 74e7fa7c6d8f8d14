/*
 * Runs one of two jobs, fixed by the constructor's mode: mode 17 loops taking references from the
 * queue and runs the action of each one still registered, and any other mode detaches the view
 * from a ViewGroup parent.
 */
package tasks;

import android.view.View;
import android.view.ViewGroup;

import guide.CleanupReference;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Mode 17: the cleaner loop of a CleanupRegistry. Mode 5: removes a toast view from its parent. */
public final class SwitchRunnable implements Runnable {
    private final int mode;
    private ReferenceQueue<Object> queue;
    private Set<CleanupReference> references;
    private Object target;
    private View view;

    public SwitchRunnable(ReferenceQueue<Object> queue, Set<CleanupReference> references, int mode) {
        this.queue = queue;
        this.references = references;
        this.mode = mode;
    }

    public SwitchRunnable(Object target, int mode, View view) {
        this.target = target;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        if (mode == 17) {
            while (!references.isEmpty()) {
                try {
                    // Blocks until a reference is enqueued; the loop exits only once the set is
                    // empty.
                    CleanupReference ref = (CleanupReference) queue.remove();
                    // Removing the reference first makes each action run at most once and skips
                    // references that are no longer registered.
                    if (references.remove(ref)) {
                        ref.clear();
                        ref.action.run();
                    }
                } catch (InterruptedException ignored) {
                }
            }
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
