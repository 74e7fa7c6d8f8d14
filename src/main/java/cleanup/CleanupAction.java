package cleanup;

/** Mode 2 is the registry's own no-op entry, which keeps the cleaner running while the registry lives. */
public final class CleanupAction implements Runnable {
    public final int mode;

    public CleanupAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
    }
}
