// Stands in for ML Kit's face detector classification mode enum.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum wa {
    ALL_CLASSIFICATIONS, NO_CLASSIFICATIONS
}
