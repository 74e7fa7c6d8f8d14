/*
 * Opens the front camera on a preview surface with NV21 frames and reports success or failure to
 * the scan's handler. Each frame goes into the shared FrameBitmapSource fields and, when
 * VerifySession has a face service, into its processImage. width and height are captured once at
 * start, so every frame is described with the size the camera reported then. stopPreview detaches
 * the frame callback before stopping; release also frees the camera and clears the field, so later
 * calls do nothing.
 */
package camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.dtf.face.log.RecordService;
import com.dtf.toyger.base.face.ToygerFaceService;

import core.FrameBitmapSource;
import core.VerifySession;

/**
 * Runs the front camera: each preview frame goes to FrameBitmapSource and the face engine, and the
 * scan's handler hears 923 (preview started) and 901 (preview size).
 */
public final class CameraInterface implements Camera.PreviewCallback {
    private final Handler handler;
    private Camera camera;
    private int width;
    private int height;

    public CameraInterface(Handler handler) {
        this.handler = handler;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public void startPreview(SurfaceHolder holder) {
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Keeps the last front-facing index. With cameras 0 (back) and 1 (front) it opens 1;
            // with no front camera it falls back to 0.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            this.camera = Camera.open(id);
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            this.camera.setParameters(parameters);
            // Reads the size back from fresh parameters, so frames are sized as the camera reports
            // them after the format change.
            Camera.Size size = this.camera.getParameters().getPreviewSize();
            this.width = size.width;
            this.height = size.height;
            this.camera.setPreviewDisplay(holder);
            this.camera.setPreviewCallback(this);
            this.camera.startPreview();
        } catch (Throwable t) {
            RecordService.getInstance().recordEvent(4, "cameraException", "errMsg", RecordService.getStackTraceString(t));
            this.handler.obtainMessage(903, "Z1020~_~" + t.getMessage()).sendToTarget();
            return;
        }
        this.handler.sendEmptyMessage(923);
        this.handler.obtainMessage(901, this.width, this.height).sendToTarget();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        FrameBitmapSource source = FrameBitmapSource.INSTANCE;
        source.frameData = data;
        source.frameWidth = this.width;
        source.frameHeight = this.height;
        source.frameFormat = ImageFormat.NV21;
        ToygerFaceService faceService = VerifySession.INSTANCE.faceService;
        if (faceService != null) {
            faceService.processImage(data, this.width, this.height);
        }
    }

    public void stopPreview() {
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
        }
    }

    public void release() {
        if (this.camera != null) {
            stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }
}
