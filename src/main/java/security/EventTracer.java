package security;

import java.lang.reflect.Method;

/** Takes opaque event ids; no tracer is found, so instance and method stay null. */
public final class EventTracer {
    public static Object instance;
    public static Method method;

    public static void record(int id, Object arg) {
    }
}
