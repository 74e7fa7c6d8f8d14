// Stands in for ML Kit's face detector logger type enum.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum qb {
    TYPE_THICK
}
