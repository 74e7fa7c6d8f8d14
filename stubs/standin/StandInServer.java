// Stands in for the backend (POP verify/init/device-info APIs), the OSS object store and the file hosts.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Set<String> rejectedKeys = Collections.synchronizedSet(new HashSet<String>());
    /** The form parameters of every POP call received, in order. */
    public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** OSS PUTs signed with this access key id get InvalidAccessKeyId. */
    public void rejectKey(String accessKeyId) {
        rejectedKeys.add(accessKeyId);
    }

    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        try {
            if ("GET".equals(method)) {
                // GET serves only files given to putFile, so objects stored by PUT cannot be read
                // back, unlike an OSS GetObject.
                byte[] file = files.get(path);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            } else if ("PUT".equals(method)) {
                putObject(ex, path, body);
            } else if ("POST".equals(method)) {
                send(ex, 200, pop(form(new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 405, new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    // Path-style object PUT: /<bucket>/<key>, "Authorization: OSS <AccessKeyId>:<signature>".
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        int slash = path.indexOf('/', 1);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only the key id is read from the Authorization header; the signature after the colon is
        // never checked, where OSS rejects a PUT whose signature does not match the secret.
        String keyId = auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0 ? null : auth.substring(4, auth.indexOf(':'));
        String code = null;
        if (slash < 2 || slash == path.length() - 1) {
            code = "InvalidObjectName";
        } else if (keyId == null || keyId.isEmpty()) {
            code = "AccessDenied";
        } else if (rejectedKeys.contains(keyId)) {
            code = "InvalidAccessKeyId";
        }
        if (code != null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                    + "</Message><RequestId>" + System.nanoTime() + "</RequestId></Error>";
            send(ex, "InvalidObjectName".equals(code) ? 400 : 403, xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        objects.put(path.substring(1, slash) + "/" + path.substring(slash + 1), body);
        // A stored object gets an empty 200 here, without the ETag header that OSS returns for a
        // PUT.
        send(ex, 200, new byte[0]);
    }

    // POP RPC reply computed from the request: CertifyId must be present for verify/init, UploadInfos for uploads; a
    // verify passes only when the bucket that its ExtInfo names (finalBucket) holds an uploaded image.
    private String pop(Map<String, String> p) {
        calls.add(p);
        // No signature, access key or timestamp parameter is checked, where the real RPC endpoint
        // rejects calls that are not signed.
        String action = p.get("Action");
        String certifyId = p.get("CertifyId");
        String result;
        if (action == null) {
            return reply("400", "MissingAction", null);
        } else if (action.startsWith("VerifyDevice") || action.startsWith("InitDevice")) {
            if (certifyId == null || certifyId.isEmpty()) {
                return reply("400", "MissingCertifyId", null);
            }
            if (action.startsWith("VerifyDevice") && !holdsImage(finalBucket(p.get("ExtInfo")))) {
                return reply("400", "FaceImageNotFound", null);
            }
            result = action.startsWith("VerifyDevice")
                    ? "{\"CertifyId\":\"" + certifyId + "\",\"ValidRes\":\"OK\"}"
                    : "{\"CertifyId\":\"" + certifyId + "\",\"DeviceToken\":\"" + (p.containsKey("DeviceToken") ? p.get("DeviceToken") : "dt-" + certifyId) + "\"}";
        } else if ("UploadDeviceInfos".equals(action)) {
            String infos = p.get("UploadInfos");
            if (infos == null || !infos.startsWith("[")) {
                return reply("400", "InvalidUploadInfos", null);
            }
            result = "{\"Received\":" + infos.length() + "}";
        } else {
            return reply("404", "InvalidAction.NotFound", null);
        }
        return reply("200", "success", result);
    }

    private static String finalBucket(String extInfo) {
        try {
            JSONObject ext = JSON.parseObject(extInfo);
            return ext == null ? null : ext.getString("finalBucket");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private boolean holdsImage(String bucket) {
        if (bucket == null || bucket.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, byte[]> object : objects.entrySet()) {
            try {
                if (object.getKey().startsWith(bucket + "/") && ImageIO.read(new ByteArrayInputStream(object.getValue())) != null) {
                    return true;
                }
            } catch (IOException e) {
                // not an image
            }
        }
        return false;
    }

    private static String reply(String code, String message, String result) {
        return "{\"RequestId\":\"" + System.nanoTime() + "\",\"Code\":\"" + code + "\",\"Message\":\"" + message + "\""
                + (result == null ? "" : ",\"ResultObject\":" + result) + "}";
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
