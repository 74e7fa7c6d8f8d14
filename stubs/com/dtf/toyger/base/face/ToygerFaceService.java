// Stand-in for the native face engine: judges NV21 preview frames by their luma, reports face states and runs the
// colour-flash round that VerifySession asks for.
package com.dtf.toyger.base.face;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import core.FrameBitmapSource;
import core.VerifySession;
import faceverify.FaceVerifyData;
import utils.FileUtils;

public class ToygerFaceService {
    /** Frames in a row that must look like a face before the face counts as captured. */
    public static final int CAPTURE_FRAMES = 3;
    /** The colours of a colour-flash round, one per good frame, in turn. */
    public static final int[] FLASH_COLOURS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    /** Every updateNativeState and reset call, as "key value" or "reset". */
    public final List<String> calls = new ArrayList<>();
    private final Handler handler;
    private int goodFrames;
    private boolean stopped;

    public ToygerFaceService(Handler handler) {
        this.handler = handler;
    }

    /**
     * Posts 904 for the frame: action 1 (no face) for a flat picture, 8 (bad brightness) for a dark
     * or glaring one, else 0. After CAPTURE_FRAMES good frames the last one becomes the face image
     * and 902 is posted. Frames are ignored while the scan is paused or stopped.
     * When VerifySession.colorEnabled asks for a colour-flash round, the 904s carry liveness type 6,
     * the first good frame starts the round (911), each good frame shows the next colour (912), and
     * the round ends with 924 before the capture, or with 917 when a frame loses the face;
     * VerifySession.photinusActive is true during the round.
     */
    public void processImage(byte[] nv21, int width, int height) {
        if (this.stopped || VerifySession.INSTANCE.state == 3) {
            return;
        }
        int count = width * height;
        long sum = 0;
        long squares = 0;
        for (int i = 0; i < count; i++) {
            int luma = nv21[i] & 0xFF;
            sum += luma;
            squares += luma * luma;
        }
        double mean = (double) sum / count;
        double spread = Math.sqrt(Math.max(0.0, (double) squares / count - mean * mean));
        int action = spread < 20 ? 1 : (mean < 60 || mean > 200 ? 8 : 0);
        this.goodFrames = action == 0 ? this.goodFrames + 1 : 0;
        VerifySession session = VerifySession.INSTANCE;
        this.handler.obtainMessage(904, action, session.colorEnabled ? 6 : 0).sendToTarget();
        if (session.colorEnabled && action == 0) {
            if (!session.photinusActive) {
                session.photinusActive = true;
                this.handler.sendEmptyMessage(911);
            }
            this.handler.obtainMessage(912, FLASH_COLOURS[(this.goodFrames - 1) % FLASH_COLOURS.length], 0).sendToTarget();
        } else if (session.photinusActive) {
            session.photinusActive = false;
            this.handler.sendEmptyMessage(917);
        }
        if (this.goodFrames >= CAPTURE_FRAMES) {
            this.stopped = true;
            if (session.photinusActive) {
                session.photinusActive = false;
                this.handler.sendEmptyMessage(924);
            }
            Bitmap bitmap = FrameBitmapSource.INSTANCE.createBitmap(nv21, width, height, ImageFormat.NV21);
            FaceVerifyData data = new FaceVerifyData();
            data.faceImage = FileUtils.bitmapToBytes(bitmap);
            VerifySession.INSTANCE.data = data;
            this.handler.sendEmptyMessage(902);
        }
    }

    /** Key 107 (a retry) starts scanning again. */
    public void updateNativeState(int key, String value) {
        this.calls.add(key + " " + value);
        if (key == 107) {
            this.stopped = false;
            this.goodFrames = 0;
        }
    }

    public void reset() {
        this.calls.add("reset");
        this.goodFrames = 0;
    }

    public void stopScan() {
        this.stopped = true;
    }
}
