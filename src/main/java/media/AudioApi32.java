/*
 * Static pass-through to AudioAttributes.Builder.setSpatializationBehavior, a Builder method added
 * in API 32.
 */
package media;

import android.media.AudioAttributes;

public final class AudioApi32 {
    public static void setSpatializationBehavior(AudioAttributes.Builder builder, int behavior) {
        builder.setSpatializationBehavior(behavior);
    }
}
