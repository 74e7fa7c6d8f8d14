/*
 * Sends form-encoded POST requests and reports the outcome through a NetworkCallback. sendRequest
 * runs on the calling thread, while sendAsync wraps the same arguments, with the env's main URL,
 * in a NetworkRequestTask for TaskExecutor. The static app key goes into every body, and the
 * static host, when set, overrides the Host header.
 */
package com.alipay.face.network;

import android.text.TextUtils;

import com.dtf.face.network.model.NetworkEnv;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.request.NetworkRequestTask;
import facadeverify.NetworkCallback;
import task.TaskExecutor;
import util.StreamUtils;

/** POP-style backend calls: a form POST of the action, version, app key and parameters. */
public final class PopNetHelper {
    /** App key, app secret and host; set from the NetworkEnv before every request. */
    public static String appKey;
    public static String appSecret;
    public static String host;
    private static final int TIMEOUT_MS = 15000;

    /** Sends one request on this thread and reports the status and body, or an error (-3 on timeout). */
    public static void sendRequest(String url, NetworkEnv env, String api, String version, Map params, Object extra, NetworkCallback cb) {
        // An empty URL fails with -1 before any connection is made.
        if (TextUtils.isEmpty(url)) {
            cb.onError(-1, "no url", extra, url);
            return;
        }
        int status;
        String body;
        HttpURLConnection conn = null;
        // SocketTimeoutException must be caught before Exception, its supertype, so timeouts
        // report -3 rather than -1.
        try {
            StringBuilder form = new StringBuilder("Action=" + enc(api) + "&Version=" + enc(version) + "&Format=JSON&AccessKeyId=" + enc(appKey));
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // Null values are skipped, so {a=1, b=null} adds only "&a=1".
                if (e.getValue() != null) {
                    form.append('&').append(enc(String.valueOf(e.getKey()))).append('=').append(enc(String.valueOf(e.getValue())));
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (!TextUtils.isEmpty(host)) {
                conn.setRequestProperty("Host", host);
            }
            // Closing the stream finishes the body before the response code is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            status = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so a 404 still reaches
            // onSuccess with its body.
            body = StreamUtils.readString(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
        } catch (SocketTimeoutException e) {
            cb.onError(-3, e.toString(), extra, url);
            return;
        } catch (Exception e) {
            cb.onError(-1, e.toString(), extra, url);
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Called outside the try, so an exception thrown by onSuccess reaches the caller instead
        // of becoming an onError.
        cb.onSuccess(status, body, extra, url);
    }

    /** False selects the ...Security variant of an API. */
    public static boolean usePlainApi(String certifyId) {
        return false;
    }

    public static void sendAsync(NetworkEnv env, String api, String version, HashMap params, NetworkCallback cb) {
        TaskExecutor.execute(new NetworkRequestTask(env.safUrl, env, api, version, params, cb));
    }

    private static String enc(String s) throws Exception {
        // Null encodes as an empty string, and spaces become '+'.
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
