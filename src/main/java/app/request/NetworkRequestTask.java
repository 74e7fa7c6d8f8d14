/*
 * Runs one API call when executed. It picks a URL from the environment's safUrl and sends the call
 * through PopNetHelper. A RequestBuilder wraps the caller's callback so that a failed or rejected
 * response can be sent once more before the caller sees the result.
 */
package app.request;

import com.alipay.face.network.PopNetHelper;
import com.dtf.face.network.model.NetworkEnv;

import core.ConfigManager;

import facadeverify.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

public final class NetworkRequestTask implements Runnable {

    public final NetworkEnv env;
    public String url = "";
    public final String api;
    public final String version;
    public final Map params;
    public final Object extra;
    public final NetworkCallback callback;


    public NetworkRequestTask(String url, NetworkEnv env, String api, String version, HashMap params, NetworkCallback callback) {
        this.url = url;
        this.env = env;
        this.api = api;
        this.version = version;
        this.params = params;
        this.extra = null;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Any NEED_BACKUP_URL value other than "0", including the default "1" when unset, lets
        // getValidUrl return a backup address.
        String url = env.getValidUrl(this.env.safUrl, !"0".equals(ConfigManager.getString("NEED_BACKUP_URL", "1")), false);
        // The arguments fill RequestBuilder's callback, headersBuilder, method, body and headers
        // slots in that order. Its retry handlers cast them back to NetworkEnv, String, String and
        // Map.
        PopNetHelper.sendRequest(url, this.env, this.api, this.version, this.params, this.extra, new RequestBuilder(this.callback, this.env, this.api, this.version, this.params));
    }

}
