/*
 * Holds the shared reference queue and a synchronized set that keeps each phantom CleanupReference
 * reachable until it is cleaned.
 */
package guide;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CleanupRegistry {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Set<CleanupReference> references = Collections.synchronizedSet(new HashSet<>());
}
