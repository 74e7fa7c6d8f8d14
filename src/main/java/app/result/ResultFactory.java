/*
 * Serves pigeon replies; a PigeonError keeps its own code, message and details.
 */
package app.result;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import app.pigeon.handler.PigeonError;

/** Turns a throwable into the pigeon error triple [code, message, details]. */
public final class ResultFactory {
    private ResultFactory() {
    }

    public static List<Object> failure(Throwable e) {
        if (e instanceof PigeonError) {
            PigeonError error = (PigeonError) e;
            return Arrays.asList(error.code, error.getMessage(), error.details);
        }
        // Any other throwable uses its simple class name as the code, its toString as the message,
        // and its cause with the stack trace as details.
        return Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
    }
}
