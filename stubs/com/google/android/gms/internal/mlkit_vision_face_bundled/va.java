// Stands in for ML Kit's face detection event payload.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import network.DetectorEventData;

public final class va {
    public final DetectorEventData a;

    public va(DetectorEventData a) {
        this.a = a;
    }
}
