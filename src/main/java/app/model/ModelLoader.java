/*
 * Makes sure the model files a session needs are on the device. prepareModels checks for a face
 * model, then a quality model, then a high model described in the client config. It hands at most
 * one missing file to a ModelDownloadTask with a ModelPrepareCallback, and reports success
 * directly when nothing is to be fetched. Downloaded models live under filesDir/dtf/model, where
 * the find methods match them by MD5 or by the _high suffix. Callbacks stored in pendingCallbacks
 * under a bizType are drained once by notifySuccess or notifyError.
 */
package app.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;

import core.ConfigManager;
import task.TaskExecutor;
import utils.FileUtils;
import util.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ModelLoader {
    /**
     * Maps a bizType to its list of waiting APICallbacks; each list is removed whole, so it is
     * notified only once.
     */
    public static final ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();

    public static void notifySuccess(String bizType) {
        List<APICallback> cbs = null;
        synchronized (ModelLoader.class) {
            // Removing under the class lock hands the list to a single notifier; the callbacks
            // then run outside the lock.
            cbs = (List) pendingCallbacks.remove(bizType);
        }
        if (cbs != null) {
            for (APICallback cb : cbs) {
                cb.onSuccess("SUCCESS");
            }
        }
    }

    public static void notifyError(String bizType, String errorCode, String msg, String detail) {
        List<APICallback> cbs = null;
        synchronized (ModelLoader.class) {
            cbs = (List) pendingCallbacks.remove(bizType);
        }
        if (cbs != null) {
            for (APICallback cb : cbs) {
                cb.onError(errorCode, msg, detail);
            }
        }
    }

    /**
     * Chooses what to fetch in a fixed order and starts at most one download per call. First comes
     * the face model, when neither the asset nor a stored file with its MD5 exists. Next is the
     * quality model, only when quality config is enabled or needDetect is set and it is likewise
     * absent. Last is the high model from LV_FACE_MODEL.
     */
    public static void prepareModels(Context ctx, List faceData, List qualityData, boolean needDetect, APICallback cb) {
        // A one-element array, so the type assigned below is visible through the reference already
        // handed to ModelPrepareCallback.
        final String[] type = new String[1];
        ModelPrepareCallback prepareCallback = new ModelPrepareCallback(type, cb, ctx, faceData, qualityData, needDetect);
        boolean hasFace = false;
        try {
            // Opening the asset only tests that it is bundled; the descriptor is closed at once,
            // and any failure means it is absent.
            AssetFileDescriptor assetFd = ctx.getAssets().openFd("toyger.face.dat");
            if (assetFd != null) {
                hasFace = true;
                try {
                    assetFd.close();
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        // From here on the flag means the face model still has to be fetched
        if (!hasFace && findFaceModel(ctx) == null) {
            hasFace = true;
        } else {
            hasFace = false;
        }
        if (hasFace) {
            type[0] = "FACE";
            HashMap tmp = new HashMap();
            if (faceData != null && faceData.size() > 0) {
                // The face data is keyed by the same string findFaceModel matches stored files
                // against.
                tmp.put("fd4ddd72c85fd5fe2913be520df32ed0", faceData);
            }
            TaskExecutor.execute(new ModelDownloadTask(ctx, "FACE", needDetect, tmp, prepareCallback));
            return;
        }
        boolean useQualityModel = false;
        AndroidClientConfig ac = ConfigManager.getInstance().getClientConfig();
        if ((ac != null && ac.enableQualityConfig()) || needDetect) {
            boolean hasQuality = false;
            try {
                AssetFileDescriptor assetFd2 = ctx.getAssets().openFd("toyger.quality.dat");
                if (assetFd2 != null) {
                    hasQuality = true;
                    try {
                        assetFd2.close();
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
            if (!hasQuality && findQualityModel(ctx) == null) {
                useQualityModel = true;
            }
        }
        if (useQualityModel) {
            type[0] = "e047462a83518c799c4082850d19c250";
            HashMap tmp2 = new HashMap();
            if (qualityData != null && qualityData.size() > 0) {
                tmp2.put("e047462a83518c799c4082850d19c250", qualityData);
            }
            TaskExecutor.execute(new ModelDownloadTask(ctx, "QUALITY", needDetect, tmp2, prepareCallback));
            return;
        }
        if (ac != null) {
            JSONObject clientExtParams = ac.clientExtParams;
            if (clientExtParams != null && clientExtParams.containsKey("LV_FACE_MODEL")) {
                type[0] = "RAW";
                JSONObject modelObject = ac.clientExtParams.getJSONObject("LV_FACE_MODEL");
                try {
                    // A disabled high model is removed from storage and counts as success.
                    if (modelObject.getBooleanValue("disable")) {
                        String modelPath = getModelDir(ctx);
                        if (!TextUtils.isEmpty(modelPath)) {
                            StringHelper.deleteFiles(new File(modelPath), null, "_high");
                        }
                        prepareCallback.onSuccess("SUCCESS");
                        return;
                    }
                    JSONArray urls = modelObject.getJSONArray("urls");
                    List<String> list = new ArrayList();
                    for (Object item : urls) {
                        list.add(item.toString());
                    }
                    String md5 = modelObject.getString("md5");
                    HashMap params = new HashMap();
                    params.put("urls", list);
                    params.put("md5", md5);
                    params.put("fileName", md5 + "_high");
                    // A stored _high file whose MD5 equals the configured md5 needs no download;
                    // any other stored high file is deleted before downloading.
                    File highFile = findHighModel(ctx);
                    if (highFile != null) {
                        if (md5.equals(FileUtils.getFileMd5(highFile.getAbsolutePath()))) {
                            prepareCallback.onSuccess("SUCCESS");
                            return;
                        }
                        String modelPath2 = getModelDir(ctx);
                        if (!TextUtils.isEmpty(modelPath2)) {
                            StringHelper.deleteFiles(new File(modelPath2), null, "_high");
                        }
                    }
                    TaskExecutor.execute(new ModelDownloadTask(ctx, "RAW", needDetect, params, prepareCallback));
                    return;
                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                    prepareCallback.onSuccess("SUCCESS");
                    return;
                }
            }
        }
        // Without a LV_FACE_MODEL entry nothing more is fetched.
        type[0] = "RAW";
        prepareCallback.onSuccess("SUCCESS");
    }

    public static File findQualityModel(Context ctx) {
        return findModelFile(ctx, "e047462a83518c799c4082850d19c250", false);
    }

    public static File findFaceModel(Context ctx) {
        return findModelFile(ctx, "fd4ddd72c85fd5fe2913be520df32ed0", false);
    }

    public static File findHighModel(Context ctx) {
        return findModelFile(ctx, null, true);
    }

    /**
     * Returns the first file in the model directory that passes both tests: with high set, its
     * name must end in _high, and with a non-empty md5, its content MD5 must match. A null md5
     * without high gives null at once; with high and no md5, the first _high file wins.
     */
    public static File findModelFile(Context ctx, String md5, boolean high) {
        String modelDir = getModelDir(ctx);
        if (TextUtils.isEmpty(modelDir) || (md5 == null && !high)) {
            return null;
        }
        File[] files = new File(modelDir).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                boolean match = false;
                if (!high || file.getName().endsWith("_high")) {
                    match = true;
                }
                if (match) {
                    if (TextUtils.isEmpty(md5)) {
                        return file;
                    }
                    if (md5.equals(FileUtils.getFileMd5(file.getAbsolutePath()))) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears the stored faceModelURL setting and deletes the model directory's contents. A
     * non-empty list returned by deleteAll is recorded as deleteFailList.
     */
    public static void clearModels(Context ctx) {
        RecordService.getInstance().recordEvent(4, "modelDownload", "status", "clean");
        ConfigManager.putString("faceModelURL", null);
        String modelPath = getModelDir(ctx);
        if (!TextUtils.isEmpty(modelPath)) {
            ArrayList list = StringHelper.deleteAll(modelPath);
            if (list.size() > 0) {
                RecordService.getInstance().recordEvent(2, "modelDownload", "deleteFailList", Arrays.toString(list.toArray()));
            }
        }
    }

    /**
     * Returns filesDir/dtf/model, creating it when missing, or null when ctx or its files
     * directory is null.
     */
    public static String getModelDir(Context ctx) {
        if (ctx == null) {
            return null;
        }
        File filesDir = ctx.getFilesDir();
        String absolutePath = filesDir != null ? filesDir.getAbsolutePath() : null;
        if (absolutePath != null) {
            String modelPath = absolutePath + File.separator + "dtf" + File.separator + "model";
            File modelDir = new File(modelPath);
            if (!modelDir.exists()) {
                modelDir.mkdirs();
            }
            return modelPath;
        }
        return null;
    }
}
