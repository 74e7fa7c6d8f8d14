package callbacks;

import results.CallResult;

/** Completion of a pigeon call. */
public interface PigeonCallback {
    void onResult(CallResult result);
}
