package core;

import com.dtf.face.log.RecordService;
import com.dtf.toyger.base.face.ToygerFaceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import faceverify.FaceVerifyData;
import faceverify.MediaItem;
import faceverify.PhotinusData;

/**
 * The state of one face verification: the scan state (3 = paused), the engine, the captured data
 * and the hand-over of the result to the SDK client.
 */
public final class VerifySession {
    public static final VerifySession INSTANCE = new VerifySession();
    /** Receives the result of each scan; set by the SDK client. */
    public static ResultListener resultListener;

    public int state;
    public Object scanHandle;
    public boolean photinusActive;
    public ToygerFaceService faceService;
    public int retryCount;
    public final Map extraConfig = new HashMap();
    public boolean configApplied;
    public PhotinusData photinusData;
    public FaceVerifyData data;
    public FaceResult faceResult;
    public boolean colorEnabled;
    public boolean evidenceEnabled;
    public boolean videoEx;
    public String videoExInfo;

    public boolean isVideoEx() {
        return this.videoEx;
    }

    public String getVideoExInfo() {
        return this.videoExInfo;
    }

    /**
     * Stops the engine scan that the handle names; the camera keeps running.
     */
    public static void stopScan(Object scanHandle) {
        if (scanHandle instanceof ToygerFaceService) {
            ((ToygerFaceService) scanHandle).stopScan();
        }
    }

    public static void notifyResult(String code, String detail) {
        RecordService.getInstance().recordEvent(2, "verifyResult", "code", code, "detail", String.valueOf(detail));
        if (resultListener != null) {
            resultListener.onResult(code, detail, ResultCache.getInstance());
        }
    }

    /**
     * Called before the network verify; the session holds nothing that needs refreshing.
     */
    public static void refresh() {
    }

    public interface ResultListener {
        void onResult(String code, String detail, ResultCache cache);
    }

    /** What the engine captured beside the face image. */
    public static final class FaceResult {
        public List<MediaItem> imageItems;
        public List<MediaItem> videoItems;
        public List<MediaItem> photinusItems;
        public BiometricInfo biometricInfo;

        public List<MediaItem> getImageItems() {
            return this.imageItems;
        }

        public List<MediaItem> getPhotinusItems() {
            return this.photinusItems;
        }
    }

    public static final class BiometricInfo {
        public Map<String, String> extras;
    }
}
