// Stands in for Play services' Status; e is the internal-error status.
package com.google.android.gms.common.api;

public final class Status {
    public static final Status e = new Status(8);
    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
