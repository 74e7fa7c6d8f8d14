// Stands in for the bundled HTTP method rules: j(method) tells whether the method permits a request body.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class xj {
    public static boolean j(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
