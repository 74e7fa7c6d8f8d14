/*
 * Mutable, unvalidated fields for the detector options: four mode values, a minimum face size and
 * a tracking switch. All are public, with no checks and no defaults beyond Java's zero values.
 */
package options;

import com.google.android.gms.internal.mlkit_vision_face_bundled.wa;
import com.google.android.gms.internal.mlkit_vision_face_bundled.xa;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ya;
import com.google.android.gms.internal.mlkit_vision_face_bundled.za;

/** Mutable face detector options for the event log. */
public class FaceOptionsBuilder {
    public wa classificationMode;
    public ya landmarkMode;
    public xa contourMode;
    public za performanceMode;
    public float minFaceSize;
    public boolean trackingEnabled;
}
