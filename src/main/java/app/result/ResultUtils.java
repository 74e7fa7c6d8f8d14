/*
 * Helpers for pigeon reply lists and argument checks.
 */
package app.result;

import java.util.Collections;
import java.util.List;

/** Pigeon success lists and the non-negative capacity check. */
public final class ResultUtils {
    private ResultUtils() {
    }

    /**
     * Zero passes. A negative value throws and names the argument, e.g. "size cannot be negative
     * but was: -1".
     */
    public static int checkCapacity(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    public static List<Object> success(Object value) {
        // singletonList is immutable, so callers cannot add to the reply.
        return Collections.singletonList(value);
    }
}
