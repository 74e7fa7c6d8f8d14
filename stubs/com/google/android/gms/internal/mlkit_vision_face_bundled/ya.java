// Stands in for ML Kit's face detector landmark mode enum.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum ya {
    ALL_LANDMARKS, NO_LANDMARKS
}
