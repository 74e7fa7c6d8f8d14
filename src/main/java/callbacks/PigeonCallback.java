package callbacks;

import results.SuccessResult;

/** Completion of a pigeon call. */
public interface PigeonCallback {
    void onResult(SuccessResult result);
}
