// Stands in for ML Kit's opaque face detector event details.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public class rb {
}
