// Stands in for ML Kit's immutable face detector options record of a log event.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import options.FaceOptionsBuilder;

public final class ab {
    public final wa classificationMode;
    public final ya landmarkMode;
    public final xa contourMode;
    public final za performanceMode;
    public final float minFaceSize;
    public final boolean trackingEnabled;

    public ab(FaceOptionsBuilder builder) {
        this.classificationMode = builder.classificationMode;
        this.landmarkMode = builder.landmarkMode;
        this.contourMode = builder.contourMode;
        this.performanceMode = builder.performanceMode;
        this.minFaceSize = builder.minFaceSize;
        this.trackingEnabled = builder.trackingEnabled;
    }
}
