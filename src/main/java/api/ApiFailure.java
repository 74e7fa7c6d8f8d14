package api;

import com.google.android.gms.common.api.Status;

/** A failed call, carrying its status. */
public class ApiFailure extends Exception {
    public final Status status;

    public ApiFailure(Status status) {
        this.status = status;
    }
}
