// Stands in for Flutter's PlatformViewRenderTarget.
package io.flutter.plugin.platform;

import android.view.Surface;

public interface PlatformViewRenderTarget {
    int getWidth();

    int getHeight();

    /** Resizes the target. */
    void resize(int width, int height);

    /** The id of the target. */
    long getId();

    Surface getSurface();

    void scheduleFrame();

    void release();
}
