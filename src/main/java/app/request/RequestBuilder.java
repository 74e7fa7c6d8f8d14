/*
 * Holds five untyped slots whose meaning depends on which constructor filled them. The roles are a
 * retrying network callback, a remote-service call, an HTTP request builder, a client-config
 * builder, a holder for Flutter mutator data, and a result receiver. Each method casts the slots
 * to the types its role expects, so calling a method meant for another role throws
 * ClassCastException. In the network role, a failed or rejected response is resent once through
 * PopNetHelper, and that second attempt reports straight to the original callback.
 */
package app.request;

import android.accounts.Account;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Parcel;
import android.text.TextUtils;

import binder.BaseProxy;
import binder.ParcelUtils;

import client.ClientConfig;
import client.ServiceClient;

import collection.ItemSet;

import com.alibaba.fastjson.JSON;
import com.alipay.face.network.PopNetHelper;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.network.model.ZimResBase;
import com.google.android.gms.internal.mlkit_vision_face_bundled.xj;

import core.ConfigManager;

import facadeverify.NetworkCallback;

import http.HttpRequest;
import http.RequestContent;
import http.RequestUrl;

import httpheaders.HeadersBuilder;

import io.flutter.embedding.engine.mutatorsstack.FlutterMutatorsStack;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import mutators.MutatorType;

import options.SignInConfig;

import remote.RemoteTask;

import result.Operation;
import result.ResultHandler;

import service.RequestData;
import service.ResultBinder;
import service.ServiceCall;
import service.ServiceProxy;
import service.ModuleInstallClient;

import tasks.TaskSource;

import checks.Checks;

import util.ConcatUtils;

public final class RequestBuilder implements NetworkCallback, RemoteTask, ResultHandler {
    /**
     * In the network role, callback is the caller's NetworkCallback, headersBuilder the
     * NetworkEnv, method the API name, body the version and headers the parameter map.
     */
    public Object callback;
    public Object headers;
    public Object headersBuilder;
    public Object method;
    public Object body;

    /**
     * The parameters are stored by name, not in declaration order, so callers must pass
     * headersBuilder second and headers last.
     */
    public RequestBuilder(Object callback, Object headersBuilder, Object method, Object body, Object headers) {
        this.callback = callback;
        this.headersBuilder = headersBuilder;
        this.method = method;
        this.body = body;
        this.headers = headers;
    }

    // 3 prepares client settings, 12 prepares an HTTP request; any other value leaves everything unset
    public RequestBuilder(int version) {
        switch (version) {
            case 3:
                this.headers = SignInConfig.DEFAULT;
                break;

            case 12:
                // The callback slot, which holds the URL, stays null here, so build() throws until
                // a URL is set.
                this.headers = Collections.emptyMap();
                this.method = "GET";
                this.headersBuilder = new HeadersBuilder();
                break;
        }

    }

    public RequestBuilder(HttpRequest request) {
        this.headers = Collections.emptyMap();
        this.callback = request.url;
        this.method = request.method;
        this.body = request.body;
        Map map = request.tags;
        // A non-empty tag map is copied, keeping insertion order, so later changes to this builder
        // leave request.tags untouched.
        this.headers = map.isEmpty() ? Collections.emptyMap() : new LinkedHashMap(map);
        this.headersBuilder = request.headers.newBuilder();
    }

    /**
     * Mutator holders keep the stack in headers and the mutator type in body. A clip rectangle
     * goes in headersBuilder, corner radii in method and a transform matrix in callback.
     */
    public RequestBuilder(FlutterMutatorsStack stack, Rect rect) {
        this.headers = stack;
        this.body = MutatorType.CLIP_RECT;
        this.headersBuilder = rect;
    }

    public RequestBuilder(FlutterMutatorsStack stack, Rect rect, float[] radii) {
        this.headers = stack;
        this.body = MutatorType.CLIP_RRECT;
        this.headersBuilder = rect;
        this.method = radii;
    }

    public RequestBuilder(Operation operation) {
        this.headers = operation;
    }

    public RequestBuilder(FlutterMutatorsStack stack, Matrix matrix) {
        this.headers = stack;
        this.body = MutatorType.TRANSFORM;
        this.callback = matrix;
    }


    @Override
    public final void onError(int errorCode, String errorMsg, Object extra, String address) {
        // Timeout code -3 uses a backup only when USE_BACKUP_DOMAIN_WHEN_TIMEOUT is "1", so with
        // that setting unset it stays false. Every other code follows NEED_BACKUP_URL and uses a
        // backup unless it is "0".
        boolean useBackup = errorCode == -3 && "1".equals(ConfigManager.getString("USE_BACKUP_DOMAIN_WHEN_TIMEOUT", "0"));
        if (errorCode != -3) {
            useBackup = !"0".equals(ConfigManager.getString("NEED_BACKUP_URL", "1"));
        }
        address = ((NetworkEnv) this.headersBuilder).getValidUrl(address, useBackup, true);
        // The resend reports to the stored callback rather than to this object, so its outcome is
        // never retried again.
        PopNetHelper.sendRequest(address, (NetworkEnv) this.headersBuilder, (String) this.method, (String) this.body, (Map) this.headers, extra, (NetworkCallback) this.callback);
    }

    // An empty or unavailable response, or a server code of 500 and above (except 2003), is retried on another domain
    @Override
    public final void onSuccess(int statusCode, String response, Object extra, String address) {
        // Starting true means any exception during the checks below leads to a retry rather than a
        // delivery.
        boolean serverError = true;
        try {
            if (!TextUtils.isEmpty(response) && !response.contains("\"Code\":\"ServiceUnavailable\"")) {
                serverError = false;
            }
            if (!serverError) {
                try {
                    ZimResBase t = JSON.parseObject(response, ZimResBase.class);
                    if (t != null) {
                        // A non-numeric Code throws, the exception is swallowed and serverError
                        // stays false, so the response is delivered. For example, "500" is
                        // retried, while "2003" and "200" are delivered.
                        int code = Integer.parseInt(t.Code);
                        if(code >= 500 && 2003 != code) {
                            serverError = true;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }

        String url;
        if (!serverError) {
            ((NetworkCallback) this.callback).onSuccess(statusCode, response, extra, address);
        } else {
            RecordService.getInstance().recordEvent(3, "domainException", "resContent", response, "url", address);
            // The backup flag is always false on this path.
            url = ((NetworkEnv) this.headersBuilder).getValidUrl(address, false, true);
            PopNetHelper.sendRequest(url, (NetworkEnv) this.headersBuilder, (String) this.method, (String) this.body, (Map) this.headers, extra, (NetworkCallback) this.callback);
        }
    }

    @Override
    public void success(Serializable callback) {
        this.callback = callback;
    }

    @Override
    public void error(String sql, HashMap param) {
        this.method = "sqlite_error";
        this.body = sql;
        this.headersBuilder = param;
    }

    @Override
    public void execute(ServiceClient serviceClient, Object arg) {
        // The casts require callback to be a ServiceCall, headersBuilder an AtomicReference and
        // body a RequestData, which may be null. Method and headers must also be non-null.
        ServiceClient client = (ModuleInstallClient) serviceClient;
        TaskSource taskSource = (TaskSource) arg;
        ServiceCall call = (ServiceCall) this.callback;
        AtomicReference reference = (AtomicReference) this.headersBuilder;
        Checks.checkNotNull(this.method);
        ResultBinder resultBinder = new ResultBinder(call, reference, taskSource);
        BaseProxy proxy = (ServiceProxy) client.getService();
        RequestData data = (RequestData) this.body;
        Checks.checkNotNull(this.headers);
        // The parcel holds the interface token, the result binder, a 0/1 flag with the data only
        // when the flag is 1, and then a null binder. The order must match what the receiving
        // service reads for transaction code 2.
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(proxy.descriptor);
        ParcelUtils.writeBinder(obtain, resultBinder);
        if (data == null) {
            obtain.writeInt(0);
        } else {
            obtain.writeInt(1);
            data.writeToParcel(obtain, 0);
        }

        ParcelUtils.writeBinder(obtain, null);
        proxy.transact(obtain, 2);
    }

    public HttpRequest build() {
        // The URL lives in the callback slot.
        if ((RequestUrl) this.callback == null) {
            throw new IllegalStateException("url == null");
        }
        return new HttpRequest(this);
    }

    public void removeHeader(String str) {
        ((HeadersBuilder)this.headersBuilder).removeAll(str);
    }

    public void setHeader(String str, String str2) {
        HeadersBuilder builder = (HeadersBuilder)this.headersBuilder;
        HeadersBuilder.validate(str, str2);
        // Removing before adding makes this replace every existing value of the header with a
        // single value.
        builder.removeAll(str);
        builder.add(str, str2);
    }

    public void setMethod(String method, RequestContent body) {
        // Checks run in order. An empty method is rejected first; a body is then refused when
        // xj.j(method) is false. Finally, the five listed methods must carry a body, so "POST"
        // with null throws while "GET" with null is accepted.
        if (method.length() == 0) {
            throw new IllegalArgumentException("method.length() == 0");
        } else if (body != null && !xj.j(method)) {
            throw new IllegalArgumentException(ConcatUtils.concat("method ", method, " must not have a request body."));
        } else if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT"))) {
            throw new IllegalArgumentException(ConcatUtils.concat("method ", method, " must have a request body."));
        } else {
            this.method = method;
            this.body = body;
        }
    }

    public ClientConfig buildClientConfig() {
        // Only RequestBuilder(3) fills headers (with SignInConfig.DEFAULT). Slots never set reach
        // ClientConfig as null.
        return new ClientConfig((Account)this.callback, (ItemSet)this.headersBuilder, (String)this.method, (String)this.body, (SignInConfig)this.headers);
    }


}
