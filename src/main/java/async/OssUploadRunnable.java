/*
 * Uploads each record of the task in order by calling the Dispatcher's uploadToOss with the item's
 * OSS config, name and content. Each success is reported per file; each failure either ends the
 * run, when onFileError returns true, or is collected. At the end the failed names go to
 * onFilesError, then onUploadComplete gets the success count, the total count, a bucket and the
 * uploaded names.
 */
package async;

import com.dtf.face.network.APICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import action.OssUploadCallback;
import action.VerifyTask;
import api.VerifyApi;
import upload.UploadItem;

/** Uploads the task's queued files one by one, then hands over to OssUploadCallback. */
public final class OssUploadRunnable implements Runnable {
    public final VerifyTask task;

    public OssUploadRunnable(VerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        OssUploadCallback cb = new OssUploadCallback(task);
        List<UploadItem> items = (List<UploadItem>) task.state.records;
        ArrayList<String> done = new ArrayList<>();
        ArrayList<String> failed = new ArrayList<>();
        String bucket = null;
        for (UploadItem item : items) {
            // A one-slot array lets the callback record an error. null means success, and a null
            // msg becomes "" so it still counts as a failure.
            final String[] error = new String[1];
            HashMap map = new HashMap();
            map.put("ossConfig", item.ossConfig);
            map.put("fileName", item.name);
            map.put("fileContent", item.data);
            VerifyApi.getInstance().impl.uploadToOss(map, new APICallback() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(String code, String msg, Object extra) {
                    error[0] = msg == null ? "" : msg;
                }
            });
            // The slot is read right after uploadToOss returns, so only an onError delivered
            // during that call marks the item as failed.
            if (error[0] == null) {
                // Keeps the BucketName of the last successful item; it stays null when none
                // succeeded.
                bucket = item.ossConfig.BucketName;
                done.add(item.name);
                cb.onFileResult(item.index, item.bucket, item.name);
            } else {
                // true: the failure already ended the task (Z6003)
                if (cb.onFileError(item.index, item.bucket, item.name, error[0])) {
                    return;
                }
                failed.add(item.name);
            }
        }
        if (!failed.isEmpty()) {
            cb.onFilesError(failed.toArray(new String[0]));
        }
        cb.onUploadComplete(done.size(), items.size(), bucket, done.toArray(new String[0]));
    }
}
