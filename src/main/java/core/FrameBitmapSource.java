/*
 * Holds one shared preview frame with its size and format. createBitmap converts NV21 data passed
 * to it into an ARGB bitmap and caches the result. getMessage describes the stored frame. reset
 * clears the frame data and the cached bitmap but leaves the size and format fields.
 */
package core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

/**
 * The latest camera preview frame (NV21) and the bitmap last made from it.
 */
public final class FrameBitmapSource {
    public static final FrameBitmapSource INSTANCE = new FrameBitmapSource();

    public byte[] frameData;
    public int frameWidth;
    public int frameHeight;
    public int frameFormat;
    public Bitmap cachedBitmap;

    /**
     * Converts an NV21 frame to an ARGB bitmap; null without data or for another format.
     */
    public Bitmap createBitmap(byte[] data, int width, int height, int format) {
        // NV21 needs width*height luma bytes plus half as many interleaved chroma bytes. A 640x480
        // frame needs 460800 bytes, and shorter data returns null.
        if (data == null || format != ImageFormat.NV21 || data.length < width * height * 3 / 2) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = data[y * width + x] & 0xFF;
                // Each 2x2 block shares one V,U pair: the chroma plane starts after the luma
                // plane, rows are halved and x rounds down to even. For 640x480 at x=5, y=3 the
                // pair starts at 307200 + 640 + 4 = 307844.
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (data[uv] & 0xFF) - 128;
                int u = (data[uv + 1] & 0xFF) - 128;
                // Standard YUV-to-RGB coefficients; each channel is clamped before it is packed
                // with full alpha.
                int r = clamp(luma + 1.402F * v);
                int g = clamp(luma - 0.344F * u - 0.714F * v);
                int b = clamp(luma + 1.772F * u);
                pixels[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        this.cachedBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return this.cachedBitmap;
    }

    private static int clamp(float value) {
        // The cast truncates toward zero before clamping, so -0.5 becomes 0 and 255.9 becomes 255.
        return Math.max(0, Math.min(255, (int) value));
    }

    public String getMessage() {
        if (this.frameData == null) {
            return "no frame";
        }
        return this.frameWidth + "x" + this.frameHeight + " format " + this.frameFormat;
    }

    public void reset() {
        this.frameData = null;
        this.cachedBitmap = null;
    }
}
