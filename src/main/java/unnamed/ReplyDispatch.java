package unnamed;

import callbacks.PigeonCallback;
import results.SuccessResult;

/** Completes a pigeon callback with a value or with a failure marker. */
public final class ReplyDispatch {
    private ReplyDispatch() {
    }

    public static void completeWithFailure(Object failure, PigeonCallback callback) {
        callback.onResult(new SuccessResult(failure));
    }

    public static void completeWithValue(Object value, PigeonCallback callback) {
        callback.onResult(new SuccessResult(value));
    }
}
