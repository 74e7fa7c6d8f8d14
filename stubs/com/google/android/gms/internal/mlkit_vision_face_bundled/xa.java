// Stands in for ML Kit's face detector contour mode enum.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum xa {
    ALL_CONTOURS, NO_CONTOURS
}
