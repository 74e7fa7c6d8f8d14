package app.model;

import android.content.Context;
import android.util.Pair;

import com.dtf.face.log.RecordService;

import java.util.HashMap;
import java.util.List;

/**
 * Downloads one model (FACE, QUALITY or RAW) into the model directory, trying each URL in turn, and
 * keeps a file only when its MD5 matches. Reports once to the callback.
 */
public final class ModelDownloadTask implements Runnable {
    private final Context ctx;
    private final String type;
    private final boolean needDetect;
    private final HashMap params;
    private final ModelPrepareCallback cb;

    public ModelDownloadTask(Context ctx, String type, boolean needDetect, HashMap params, ModelPrepareCallback cb) {
        this.ctx = ctx;
        this.type = type;
        this.needDetect = needDetect;
        this.params = params;
        this.cb = cb;
    }

    @Override
    public void run() {
        // FACE and QUALITY models are keyed and named by their MD5; RAW carries urls, md5 and fileName.
        String md5 = "FACE".equals(type) ? "fd4ddd72c85fd5fe2913be520df32ed0" : "QUALITY".equals(type) ? "e047462a83518c799c4082850d19c250" : null;
        List urls = (List) params.get(md5 != null ? md5 : "urls");
        String fileName = md5 != null ? md5 : (String) params.get("fileName");
        if (md5 == null) {
            md5 = (String) params.get("md5");
        }
        String dir = ModelLoader.getModelDir(ctx);
        String error = "no model url";
        if (urls != null && dir != null) {
            for (Object url : urls) {
                Pair result = Downloader.download(String.valueOf(url), dir, fileName, md5, 1);
                if (result.first != null) {
                    RecordService.getInstance().recordEvent(4, "modelDownload", "status", "success", "type", type);
                    cb.onSuccess("SUCCESS");
                    return;
                }
                error = (String) result.second;
            }
        }
        RecordService.getInstance().recordEvent(4, "modelDownload", "status", "fail", "type", type, "errMsg", error);
        cb.onError("Z1011", "model download failed", error);
    }
}
