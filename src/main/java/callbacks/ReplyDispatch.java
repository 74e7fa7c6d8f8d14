package callbacks;

import results.CallResult;

/** Completes a pigeon callback with a value or with a failure marker. */
public final class ReplyDispatch {
    private ReplyDispatch() {
    }

    public static void completeWithFailure(Object failure, PigeonCallback callback) {
        callback.onResult(new CallResult(failure));
    }

    public static void completeWithValue(Object value, PigeonCallback callback) {
        callback.onResult(new CallResult(value));
    }
}
