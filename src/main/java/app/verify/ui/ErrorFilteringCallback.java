/*
 * Listens to a verification task for FaceScanController. Every callback except process and finish
 * reports to the controller's sendErrorMessage as a type and a message. process first passes the
 * returned list to the session's PhotinusData and then prunes the task's ValidateParams file list.
 * The other callbacks only choose the type string.
 */
package app.verify.ui;

import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.log.RecordService;

import core.ConfigManager;
import core.VerifySession;
import faceverify.PhotinusData;
import model.ValidateParams;
import action.UploadListener;
import action.VerifyTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Forwards upload and verify events to the controller as errors, and removes returned files from
 * the request's file list.
 */
public final class ErrorFilteringCallback extends UploadListener
{
    /**
     * Receives every report and must not be null, since reportError calls it unchecked.
     */
    public final FaceScanController owner;

    public ErrorFilteringCallback(FaceScanController owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean process(VerifyTask task, ArrayList list) {
        PhotinusData metadata = VerifySession.INSTANCE.photinusData;
        if (metadata != null)
        {
            if (task != null)
            {
                metadata.updateFiles(task.params, list);
            }
        }
        // task.params must hold a ValidateParams under "validateParams", as FaceVerifyRunnable
        // stores it, or this cast or the field read fails.
        ValidateParams validateParams = (ValidateParams)task.params.get("validateParams");
        List<Pair<String, String>> deltaFiles = validateParams.fileList;
        Iterator iterator = list.iterator();
        Pair<String, String> str = null;
        while(iterator.hasNext()) {
            // Matches are gathered first and removed afterwards, so removing inside the index loop
            // cannot shift later entries past i. Example: a returned second of "x_1.jpeg" removes
            // ("face", "/b/x_1.jpeg").
            ArrayList<Pair<String, String>> toRemove = new ArrayList<>();
            str = (Pair<String, String>) iterator.next();
            // Drop every listed file whose path contains this entry's value
            for(int i = 0; i < deltaFiles.size(); i++)
                if(deltaFiles.get(i).second.contains(str.second))
                    toRemove.add(deltaFiles.get(i));
            for(Pair<String, String> rem : toRemove) {
                deltaFiles.remove(rem);
            }
        }
        validateParams.fileList = deltaFiles;
        return false;
    }

    @Override
    public final void finish() {
        // Nothing to do.
    }

    @Override
    public final void onError(String type, String errMsg) {
        // Only the types Z1028 and Z6003 pass through unchanged. Any other type, null included, is
        // reported as Z1027, and the message is kept in every case.
        if("Z1028".equals(type)) {
            reportError("Z1028", errMsg);
        }
        else if ("Z6003".equals(type)) {
            reportError("Z6003", errMsg);
        } else {
            reportError("Z1027", errMsg);
        }
    }

    @Override
    public final void onProgress(String progress) {
        // Progress also goes through the error path, under type 3003 with the progress text as the
        // message.
        reportError("3003", progress);
    }


    @Override
    public final void onWarning(String type, String msg) {
        reportError(type, msg);
    }

    @Override
    public final void onCancel() {
        reportError("Z5120", null);
    }

    @Override
    public final void onComplete(String response, String status, String code) {
        RecordService recordService = RecordService.getInstance();
        // An empty or null previewTraceMsg is logged as "NULL". The response is then folded into
        // the type, and the code becomes the message, while status is not used.
        String errorCode = ConfigManager.getInstance().previewTraceMsg;
        if(TextUtils.isEmpty(errorCode)) {
            errorCode = "NULL";
        }
        recordService.recordEvent(2, "previewTrace",
                "msg", errorCode);
        reportError("VerifyError|"+response, code);
    }

    public final void reportError(String type, String errMsg) {
        owner.sendErrorMessage(type, errMsg);
    }
}
