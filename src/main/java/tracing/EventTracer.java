package tracing;

/** Takes opaque event ids; nothing is recorded. */
public final class EventTracer {
    public static void record(int id, Object arg) {
    }
}
