package network;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ab;
import com.google.android.gms.internal.mlkit_vision_face_bundled.rb;

/** The face detector options and the event details of one log event. */
public class DetectorEventData {
    public ab options;
    public rb details;
}
