package api;

import com.dtf.face.network.APICallback;

import java.util.Map;

import app.bridge.Dispatcher;

/** The verify entry; its Dispatcher(14) also does the uploads and holds the network settings. */
public final class VerifyApi {
    private static final VerifyApi INSTANCE = new VerifyApi();
    public final Dispatcher impl = new Dispatcher(14);

    public static VerifyApi getInstance() {
        return INSTANCE;
    }

    public void verify(Map params, APICallback cb) {
        impl.verifyDeviceSecurity(params, cb);
    }
}
