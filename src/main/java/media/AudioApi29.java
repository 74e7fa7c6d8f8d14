/*
 * Static pass-through to AudioAttributes.Builder.setAllowedCapturePolicy, a Builder method added
 * in API 29.
 */
package media;

import android.media.AudioAttributes;

public final class AudioApi29 {
    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
