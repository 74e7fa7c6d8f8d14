/*
 * Defines the callbacks an upload listener answers: claiming failed attempts, finishing, and being
 * told of completion, cancellation, errors, warnings and progress.
 */
package action;

import java.util.ArrayList;

public abstract class UploadListener {
    public abstract boolean process(VerifyTask verifyTask, ArrayList arrayList);

    public abstract void finish();

    public abstract void onComplete(String str, String str2, String str3);

    public abstract void onCancel();

    public abstract void onError(String str, String str2);

    public abstract void onWarning(String str, String str2);

    public abstract void onProgress(String str);
}
