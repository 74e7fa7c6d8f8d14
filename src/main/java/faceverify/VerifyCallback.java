package faceverify;

import com.dtf.face.network.APICallback;

import java.util.Map;

import action.UploadListener;
import model.ValidateParams;

/**
 * Hands the verify result to params["zimValidateCallback"] once: a passed verification closes with
 * the server's result (onProgress), a server refusal is reported with its reply (onComplete), and
 * a Z-code error stays an error.
 */
public final class VerifyCallback implements APICallback<String> {
    public final ValidateParams validateParams;
    public final long startMs;
    public final Map params;
    private boolean reported;

    public VerifyCallback(ValidateParams validateParams, long startMs, Map params) {
        this.validateParams = validateParams;
        this.startMs = startMs;
        this.params = params;
    }

    @Override
    public void onSuccess(String result) {
        UploadListener listener = take();
        if (listener != null) {
            listener.onProgress(result);
        }
    }

    @Override
    public void onError(String code, String msg, String reply) {
        UploadListener listener = take();
        if (listener == null) {
            return;
        }
        if (reply == null) {
            listener.onError(code, msg);
        } else {
            listener.onComplete(reply, msg, code);
        }
    }

    private synchronized UploadListener take() {
        if (reported) {
            return null;
        }
        reported = true;
        return (UploadListener) params.get("zimValidateCallback");
    }
}
