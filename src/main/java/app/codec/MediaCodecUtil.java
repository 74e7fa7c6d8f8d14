/*
 * Picks a fallback decoder MIME type: audio/eac3-joc falls back to audio/eac3, and Dolby Vision
 * profiles 4 and 8 fall back to HEVC and 9 to AVC. Any other format gets null.
 */
package app.codec;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.Format;

/** The alternative decoder MIME type of a format. */
public final class MediaCodecUtil {
    /**
     * Allows one optional non-digit before the digits, so "08" and "x08" both give 8 after
     * parsing.
     */
    public static final Pattern PROFILE_PATTERN = Pattern.compile("^\\D?(\\d+)$");

    private MediaCodecUtil() {
    }

    public static String alternativeMimeType(Format format) {
        if ("audio/eac3-joc".equals(format.mimeType)) {
            return "audio/eac3";
        }
        if ("video/dolby-vision".equals(format.mimeType) && format.codecs != null) {
            // Dolby Vision codecs read "dvhe.08.07": the second part is the profile.
            String[] parts = format.codecs.split("\\.");
            // Fewer than three dot parts or an unknown prefix gives no fallback, e.g. "dvhe.08"
            // returns null.
            if (parts.length < 3 || !Arrays.asList("dvh1", "dvhe", "dvav", "dva1").contains(parts[0])) {
                return null;
            }
            Matcher m = PROFILE_PATTERN.matcher(parts[1]);
            if (!m.matches()) {
                return null;
            }
            // Example: "dvav.09.05" gives profile 9, so video/avc.
            int profile = Integer.parseInt(m.group(1));
            if (profile == 4 || profile == 8) {
                return "video/hevc";
            }
            if (profile == 9) {
                return "video/avc";
            }
        }
        return null;
    }
}
