package results;

import com.google.android.gms.internal.mlkit_vision_face_bundled.yi;

/** The outcome of a call: a value, or a failure marker made by yi.j. */
public final class CallResult {
    public final Object value;

    public CallResult(Object value) {
        this.value = value;
    }

    public boolean isSuccess() {
        return !(value instanceof yi.Failure);
    }

    public boolean isFailure() {
        return value instanceof yi.Failure;
    }

    public Object getOrNull() {
        return isFailure() ? null : value;
    }

    public Throwable exceptionOrNull() {
        return isFailure() ? ((yi.Failure) value).exception : null;
    }
}
