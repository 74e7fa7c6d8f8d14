package app.webview;

import java.util.HashMap;
import java.util.Map;

/** Keeps the host objects shared with Dart, by id. */
public final class ProxyRegistrar {
    public final Store store = new Store();

    public static final class Store {
        public final Map<Long, Object> instances = new HashMap<>();

        public void release(long id, LongCallback callback) {
            instances.remove(id);
        }
    }
}
