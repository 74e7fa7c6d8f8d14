/*
 * Converts the raw network reply into one APICallback call per outcome. It does this for transport
 * results here and, through the static deliver method, for InitCallback as well.
 */
package network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.network.APICallback;

import facadeverify.NetworkCallback;
import model.ValidateParams;

/**
 * Turns the VerifyDevice[Security] reply into the APICallback call: Code "200" gives onSuccess with
 * the ResultObject, any other code onError(code, Message, body); a failed request or an unreadable
 * reply gives Z1028.
 */
public final class VerifyCallback implements NetworkCallback {
    public final long startMs;
    public final ValidateParams validateParams;
    public final String apiName;
    public final APICallback cb;

    public VerifyCallback(long startMs, ValidateParams validateParams, String apiName, APICallback cb) {
        this.startMs = startMs;
        this.validateParams = validateParams;
        this.apiName = apiName;
        this.cb = cb;
    }

    @Override
    public void onSuccess(int status, String body, Object extra, String url) {
        deliver(body, cb);
    }

    @Override
    public void onError(int code, String msg, Object extra, String url) {
        // Transport failures report Z1028 with the network layer's message and no body; the code
        // and url are ignored.
        cb.onError("Z1028", msg, null);
    }

    /**
     * Parses the body as a JSON object; on success, ResultObject is re-serialized to a JSON
     * string, or null is passed when that key is absent.
     */
    public static void deliver(String body, APICallback cb) {
        JSONObject reply;
        try {
            reply = JSON.parseObject(body);
        } catch (Exception e) {
            reply = null;
        }
        if (reply == null) {
            cb.onError("Z1028", body, null);
        } else if ("200".equals(reply.getString("Code"))) {
            Object result = reply.get("ResultObject");
            cb.onSuccess(result == null ? null : JSON.toJSONString(result));
        } else {
            // For example, {"Code":"401","Message":"denied"} gives onError("401", "denied", body),
            // so the caller also receives the whole reply.
            cb.onError(reply.getString("Code"), reply.getString("Message"), body);
        }
    }
}
