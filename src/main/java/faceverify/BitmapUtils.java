/*
 * Two unrelated helpers: a lookup from liveness type codes to action names, and a box blur over a
 * bitmap's ARGB pixels.
 */
package faceverify;

import android.graphics.Bitmap;

public final class BitmapUtils {
    /**
     * The name of a liveness type, or "null" for a code that has none (including -1).
     */
    public static String getActionName(int livenessType) {
        // Code 4 and any code outside 0..8 fall to the default, which is the string "null", not a
        // null reference.
        switch (livenessType) {
            case 0:
                return "NoLiveness";
            case 1:
                return "zfaceBlinkLiveness";
            case 2:
                return "LeftYawLiveness";
            case 3:
                return "RightYawLiveness";
            case 5:
                return "LipMovementLiveness";
            case 6:
                return "PhotinusLiveness";
            case 7:
                return "NearFarLiveness";
            case 8:
                return "EquipmentLiveness";
            default:
                return "null";
        }
    }

    /**
     * Box-blurs the bitmap, in place when allowed and the bitmap is mutable, otherwise in a copy.
     * Returns null for a radius under 1.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        // setPixels needs a mutable bitmap, so the code copies the source when reuse is disallowed
        // or the source is immutable; the source is then left unchanged.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // All pixels are read first and results go to a separate array, so each average uses only
        // original values.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer samples. With
                // radius 1 a corner averages 4 pixels and an inner pixel 9, and each output costs
                // up to (2r+1)^2 reads.
                for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                        int p = pixels[dy * w + dx];
                        // The unsigned shift keeps the alpha byte non-negative.
                        a += p >>> 24;
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                        n++;
                    }
                }
                // Integer division rounds each channel down: red values 10, 11, 12 and 12 sum to
                // 45 and average to 11.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
