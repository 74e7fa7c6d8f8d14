/*
 * Adapts the network layer's callback for the init-device call to an APICallback.
 */
package network;

import com.dtf.face.network.APICallback;

import facadeverify.NetworkCallback;

/** Turns the InitDevice[Security] reply into the APICallback call, as VerifyCallback does. */
public final class InitCallback implements NetworkCallback {
    public final String certifyId;
    public final long startMs;
    public final String apiName;
    public final APICallback cb;

    public InitCallback(String certifyId, long startMs, String apiName, APICallback cb) {
        this.certifyId = certifyId;
        this.startMs = startMs;
        this.apiName = apiName;
        this.cb = cb;
    }

    @Override
    public void onSuccess(int status, String body, Object extra, String url) {
        // Shares VerifyCallback.deliver, so a reply with Code "200" gives onSuccess and any other
        // reply gives an error.
        VerifyCallback.deliver(body, cb);
    }

    @Override
    public void onError(int code, String msg, Object extra, String url) {
        // A failed request maps to Z1028 with the transport message and no body.
        cb.onError("Z1028", msg, null);
    }
}
