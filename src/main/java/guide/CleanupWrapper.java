/*
 * Wraps one CleanupRegistry, fixed at construction, with no behavior of its own.
 */
package guide;

public final class CleanupWrapper {
    public final CleanupRegistry registry;

    public CleanupWrapper(CleanupRegistry registry) {
        this.registry = registry;
    }
}
