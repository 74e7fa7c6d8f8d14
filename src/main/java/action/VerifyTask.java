/*
 * Runs a verification request from a parameter map and reports to the registered listeners through
 * one dispatcher built around this task. Without parameters it reports Z1027 and stops; otherwise
 * it runs the optional pre-verify action, then calls the verify API with the map and the callback
 * stored under the callback key.
 */
package action;

import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import api.VerifyApi;

public final class VerifyTask {
    public final DispatchingListener dispatcher;
    public static volatile CopyOnWriteArrayList pendingTasks = new CopyOnWriteArrayList();

    public TaskState state;
    public Runnable preVerifyAction;
    public Map params;
    public final CopyOnWriteArrayList<UploadListener> listeners = new CopyOnWriteArrayList<>();

    public VerifyTask() {
        this.dispatcher = new DispatchingListener(this);
    }

    public final void execute() {
        if (this.params == null) {
            RecordService.getInstance().recordEvent(2, "VerifyTask", "msg", "verifyNull");
            this.dispatcher.onError("Z1027", null);
            return;
        }
        Runnable runnable = this.preVerifyAction;
        if (runnable != null) {
            runnable.run();
        }
        VerifyApi.getInstance().verify(this.params, (APICallback) this.params.get("callback"));
    }
}
