// Stand-in for the Flutter engine's TextureRegistry (only the SurfaceProducer members the app calls).
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        long id();

        int getWidth();

        int getHeight();

        void setSize(int width, int height);

        Surface getSurface();

        void scheduleFrame();

        void release();
    }
}
