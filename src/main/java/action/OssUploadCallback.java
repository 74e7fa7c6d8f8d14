/*
 * Tracks file upload failures for a verification task and decides what happens once the whole
 * upload ends. Each file failure is turned into an error code, logged, and kept both as the latest
 * code and in a set of codes. The completion callback then does one of three things: it finishes
 * the listeners and runs the task, it lets the listeners claim the failure, or it flags a retry
 * before running the task.
 */
package action;

import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.log.RecordService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import core.ConfigManager;
import model.ValidateParams;
import upload.UploadCallback;
import util.ConcatUtils;

public final class OssUploadCallback implements UploadCallback {
    public final ArrayList attempts;
    public final HashSet failedCodes;
    public String errorCode = "Z6004";
    public final VerifyTask task;

    public OssUploadCallback(VerifyTask verifyTask) {
        this.task = verifyTask;
        this.attempts = new ArrayList<>();
        this.failedCodes = new HashSet<>();
    }

    @Override
    public final boolean onFileError(int i, String str, String str2, String str3) {
        this.task.getClass();
        // Maps the failure index to a code; for example, index 1 gives Z5112, while index 3, which
        // has no case of its own, gives Z1012.
        this.errorCode = i == 0 ? "Z6004" : i == 2 ? "Z5113" : i == 1 ? "Z5112" : i == 5 ? "Z5114" : i == 6 ? "Z5116" : "Z1012";
        this.attempts.add(new Pair(Integer.valueOf(i), "/" + str + "/" + str2));
        OSSConfig ossConfig = ConfigManager.getInstance().getOssConfig();
        // A file name starting with the configured non-empty prefix overrides the mapped code with
        // Z6005; with no config, no prefix or a null name, the mapped code is kept.
        if (str2 == null || ossConfig == null || TextUtils.isEmpty(ossConfig.chameleonFileNamePrefix) || !str2.startsWith(ossConfig.chameleonFileNamePrefix)) {
            this.failedCodes.add(this.errorCode);
        } else {
            this.errorCode = "Z6005";
            this.failedCodes.add("Z6005");
        }
        RecordService.getInstance().recordEvent(4, "ossUploadFileError", "idx", ConcatUtils.concat("", i), "fileName", str2, "errMsg", str3, "errCode", this.errorCode);
        // Only an InvalidAccessKeyId message, matched ignoring case, is reported straight away as
        // Z6003 and returns true; every other failure returns false.
        if (!"InvalidAccessKeyId".equalsIgnoreCase(str3)) {
            return false;
        }
        this.task.dispatcher.onError("Z6003", str3);
        return true;
    }

    @Override
    public final void onFileResult(int i, String str, String str2) {
    }

    @Override
    public final void onFilesError(String[] strArr) {
        RecordService.getInstance().recordEvent(2, "uploadFilesError", strArr);
    }

    @Override
    public final void onUploadComplete(int i, int i2, String str, String[] strArr) {
        if (strArr != null) {
            RecordService.getInstance().recordEvent(2, "uploadFilesForValidate", strArr);
        }
        // A null or empty result falls back to the configured default.
        ConfigManager.getInstance().uploadResult = TextUtils.isEmpty(str) ? ConfigManager.getInstance().defaultUploadResult : str;
        // Matching counts are taken as full success: the listeners are finished and the retry flag
        // in the parameters is cleared.
        if (i == i2) {
            RecordService.getInstance().recordEvent(2, "ossUploadFileSuccess", "count", ConcatUtils.concat("", i2));
            this.task.dispatcher.finish();
            ((ValidateParams) this.task.state.holder).getClass();
            Map map = this.task.params;
            if (map != null) {
                map.put("ossErrorRetry", Boolean.valueOf(false));
            }
        } else {
            RecordService.getInstance().recordEvent(2, "ossUploadFileFailed", "count", ConcatUtils.concat("", i2), "code", this.failedCodes.toString());
            // If any listener claims the failure, the latest code is reported and
            // verification is skipped.
            if (this.task.dispatcher.process(this.task, this.attempts)) {
                this.task.dispatcher.onError(this.errorCode, null);
                return;
            } else if (this.failedCodes.contains("Z6004")) {
                ((ValidateParams) this.task.state.holder).getClass();
                Map map2 = this.task.params;
                if (map2 != null) {
                    map2.put("ossErrorRetry", Boolean.valueOf(true));
                }
            }
        }
        this.task.execute();
    }
}
