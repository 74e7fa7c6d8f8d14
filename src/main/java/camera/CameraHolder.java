/*
 * Ties the camera to this surface view's lifetime. The constructor registers the view as its own
 * holder callback, so creating the surface opens and starts the camera through CameraInterface,
 * and destroying it releases the camera.
 */
package camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview view: the camera starts when its surface exists and is released with it.
 */
public final class CameraHolder extends SurfaceView implements SurfaceHolder.Callback {
    private final CameraInterface cameraInterface;

    public CameraHolder(Context context, Handler handler) {
        super(context);
        this.cameraInterface = new CameraInterface(handler);
        // Without this registration neither callback fires and the camera never opens.
        getHolder().addCallback(this);
    }

    public CameraInterface getCameraInterface() {
        return this.cameraInterface;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.cameraInterface.startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.cameraInterface.release();
    }
}
