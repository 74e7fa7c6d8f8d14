/*
 * Holds three values whose meaning depends on the constructor used: the IME content fields
 * (content URI, description, link URI), or a dispatcher, an APICallback and a request map. The
 * ContentInfoHolder getters cast the stored values back to content types. The NetworkCallback
 * methods pass the HTTP outcome to the stored APICallback.
 */
package compat;

import android.content.ClipDescription;
import android.net.Uri;

import java.util.Map;

import app.bridge.Dispatcher;
import app.channel.ContentInfoHolder;
import com.dtf.face.network.APICallback;
import facadeverify.NetworkCallback;
import network.VerifyCallback;

/**
 * Kind 5: IME content below API 25, with no platform object behind it. Kind 15: the reply of an
 * UploadDeviceInfos request, delivered to the caller's APICallback as for the other device APIs.
 */
public final class Delegate implements ContentInfoHolder, NetworkCallback {
    public final int kind;
    /**
     * first, second and third are untyped so that both constructors can share them; each getter
     * casts to the type its kind stores.
     */
    private final Object first;
    private final Object second;
    private final Object third;

    /**
     * The trailing int is not stored.
     */
    public Delegate(Uri contentUri, ClipDescription description, Uri linkUri, int kind, int unused) {
        this.kind = kind;
        this.first = contentUri;
        this.second = description;
        this.third = linkUri;
    }

    public Delegate(Dispatcher dispatcher, APICallback callback, Map request, int kind) {
        this.kind = kind;
        this.first = dispatcher;
        this.second = callback;
        this.third = request;
    }

    @Override
    public Uri getUri() {
        return (Uri) first;
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) second;
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) third;
    }

    /**
     * These objects have no platform ContentInfo, so this returns null.
     */
    @Override
    public Object getContentInfo() {
        return null;
    }

    @Override
    public void requestPermission() {
    }

    /**
     * The status and URL are ignored; the body and the stored callback go to
     * VerifyCallback.deliver.
     */
    @Override
    public void onSuccess(int status, String body, Object extra, String url) {
        VerifyCallback.deliver(body, (APICallback) second);
    }

    /**
     * Every network failure, timeouts included, is reported as Z1028 with the transport message
     * and no reply.
     */
    @Override
    public void onError(int code, String message, Object extra, String url) {
        ((APICallback) second).onError("Z1028", message, null);
    }
}
