/*
 * Holds a pigeon callback and completes it as failed with a pigeon error.
 */
package app.camera;

import com.google.android.gms.internal.mlkit_vision_face_bundled.yi;

import app.pigeon.handler.PigeonError;
import callbacks.PigeonCallback;
import callbacks.ReplyDispatch;

/** The pending set-exposure-offset call. */
public final class ExposureHandler {
    public final PigeonCallback pending;

    public ExposureHandler(PigeonCallback pending) {
        this.pending = pending;
    }

    public void error(PigeonError error) {
        // The error passes through yi.j before ReplyDispatch completes the pending callback with
        // it as a failure.
        ReplyDispatch.completeWithFailure(yi.j(error), pending);
    }
}
