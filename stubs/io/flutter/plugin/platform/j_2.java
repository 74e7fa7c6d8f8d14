// Stands in for Flutter's PlatformViewRenderTarget.
package io.flutter.plugin.platform;

import android.view.Surface;

public interface j_2 {
    int getWidth();

    int getHeight();

    /** Resizes the target. */
    void h(int width, int height);

    /** The id of the target. */
    long m();

    Surface getSurface();

    void scheduleFrame();

    void release();
}
