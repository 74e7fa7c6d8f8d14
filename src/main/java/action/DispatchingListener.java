/*
 * Fans each upload-listener call out to every listener registered on the task it was built with,
 * so the task can hold a single dispatcher and notify all listeners through it. The process and
 * finish calls skip null entries, and the notification calls pass their arguments through
 * unchanged.
 */
package action;

import java.util.ArrayList;

public final class DispatchingListener extends UploadListener {
    public final VerifyTask task;

    public DispatchingListener(VerifyTask verifyTask) {
        this.task = verifyTask;
    }

    /**
     * Uses the owning task rather than the task argument. It ORs the results without
     * short-circuiting, so every listener runs even after one returns true, and the result is true
     * if any listener claimed the attempts.
     */
    @Override
    public final boolean process(VerifyTask verifyTask, ArrayList arrayList) {
        boolean z = false;
        for (UploadListener listener : this.task.listeners) {
            if (listener instanceof UploadListener) {
                z |= listener.process(this.task, arrayList);
            }
        }
        return z;
    }

    @Override
    public final void finish() {
        for (UploadListener listener : this.task.listeners) {
            if (listener instanceof UploadListener) {
                listener.finish();
            }
        }
    }

    @Override
    public final void onComplete(String str, String str2, String str3) {
        for (UploadListener listener : this.task.listeners) {
            listener.onComplete(str, str2, str3);
        }
    }

    @Override
    public final void onCancel() {
        for (UploadListener listener : this.task.listeners) {
            listener.onCancel();
        }
    }

    @Override
    public final void onError(String str, String str2) {
        for (UploadListener listener : this.task.listeners) {
            listener.onError(str, str2);
        }
    }

    @Override
    public final void onWarning(String str, String str2) {
        for (UploadListener listener : this.task.listeners) {
            listener.onWarning(str, str2);
        }
    }

    @Override
    public final void onProgress(String str) {
        for (UploadListener listener : this.task.listeners) {
            listener.onProgress(str);
        }
    }
}
