// Stands in for ML Kit's face detector performance mode enum.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum za {
    ACCURATE, FAST
}
