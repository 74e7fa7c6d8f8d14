// Stand-in for the bundled Kotlin result helper (createFailure) inside the ML Kit face library.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class yi {
    public static Object j(Throwable exception) {
        return new Failure(exception);
    }

    /** The failure marker: holds the throwable. */
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
