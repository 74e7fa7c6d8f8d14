package app.model;

import android.content.Context;

import com.dtf.face.network.APICallback;

import java.util.List;

/**
 * Result of one model-preparation step: after a success the next step runs, after the last (RAW) the
 * caller's callback gets SUCCESS. The optional RAW model never fails the preparation.
 */
public final class ModelPrepareCallback implements APICallback {
    private final String[] type;
    private final APICallback cb;
    private final Context ctx;
    private final List faceData;
    private final List qualityData;
    private final boolean needDetect;

    public ModelPrepareCallback(String[] type, APICallback cb, Context ctx, List faceData, List qualityData, boolean needDetect) {
        this.type = type;
        this.cb = cb;
        this.ctx = ctx;
        this.faceData = faceData;
        this.qualityData = qualityData;
        this.needDetect = needDetect;
    }

    @Override
    public void onSuccess(Object result) {
        if (!"RAW".equals(type[0])) {
            ModelLoader.prepareModels(ctx, faceData, qualityData, needDetect, cb);
        } else if (cb != null) {
            cb.onSuccess("SUCCESS");
        }
    }

    @Override
    public void onError(String code, String msg, Object detail) {
        if ("RAW".equals(type[0])) {
            onSuccess("SUCCESS");
        } else if (cb != null) {
            cb.onError(code, msg, detail);
        }
    }
}
