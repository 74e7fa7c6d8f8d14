// Stands in for ML Kit's face detector event type enum.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum sb {
    OPTIONAL_MODULE_FACE_DETECTION_CREATE, OPTIONAL_MODULE_FACE_DETECTION_INFERENCE
}
