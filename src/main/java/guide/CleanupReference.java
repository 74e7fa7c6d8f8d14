package guide;

import cleanup.CleanupAction;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Runs its action once the referent is gone; the cleaner takes it out of the set first. */
public final class CleanupReference extends PhantomReference<Object> {
    public final Set<CleanupReference> references;
    public final Runnable action;

    public CleanupReference(CleanupRegistry referent, ReferenceQueue<Object> queue, Set<CleanupReference> references, CleanupAction action) {
        super(referent, queue);
        this.references = references;
        this.action = action;
    }
}
