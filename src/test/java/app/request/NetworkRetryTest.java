package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.NetworkEnv;

import core.ConfigManager;
import facadeverify.NetworkCallback;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.bridge.Dispatcher;

/** The backup-domain retry rules of RequestBuilder, device init and device-info upload. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRetryTest {
    private static final String DEAD = "http://primary.dtf-face.test/";
    private StandInServer server;
    private NetworkEnv env;
    /**
     * Shared by every RequestBuilder a test creates, so entry i is the i-th final outcome across
     * all requests.
     */
    private final List<String> delivered = new ArrayList<>();
    private final NetworkCallback netCb = new NetworkCallback() {
        @Override
        public void onSuccess(int status, String body, Object extra, String url) {
            delivered.add(url + " " + body);
        }

        @Override
        public void onError(int code, String msg, Object extra, String url) {
            delivered.add("error " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        Context ctx = RuntimeEnvironment.getApplication();
        // ConfigManager reads the retry flags from these preferences, so a putString later in a
        // test changes requests built after it.
        ConfigManager.preferences = ctx.getSharedPreferences("net-test", Context.MODE_PRIVATE);
        env = new NetworkEnv();
        env.safUrl = DEAD;
        env.appKey = "key";
    }

    @After
    public void tearDown() {
        ConfigManager.preferences = null;
        server.close();
    }

    /**
     * Reads env at call time, so once the test swaps in a new NetworkEnv the next request uses
     * that one.
     */
    private RequestBuilder request() {
        HashMap params = new HashMap();
        params.put("CertifyId", "c7");
        return new RequestBuilder(netCb, env, "VerifyDeviceSecurity", "2019-03-07", params);
    }

    @Test
    public void retriesOnTheBackupUrlOrAnotherDomainByTheRules() {
        env.backupUrl = server.url() + "/backup";
        // a failure other than a timeout goes to the backup URL (NEED_BACKUP_URL unset = "1")
        request().onError(-1, "refused", null, DEAD);
        assertTrue(delivered.get(0), delivered.get(0).startsWith(server.url() + "/backup {"));
        // a timeout does not, while USE_BACKUP_DOMAIN_WHEN_TIMEOUT is off, and there is no other domain
        env = new NetworkEnv();
        env.backupUrl = server.url() + "/backup";
        request().onError(-3, "timeout", null, DEAD);
        ConfigManager.putString("USE_BACKUP_DOMAIN_WHEN_TIMEOUT", "1");
        request().onError(-3, "timeout", null, DEAD);
        // NEED_BACKUP_URL "0" forbids the backup URL
        ConfigManager.putString("NEED_BACKUP_URL", "0");
        env = new NetworkEnv();
        env.backupUrl = server.url() + "/backup";
        request().onError(-1, "refused", null, DEAD);
        // Outcomes: 0 is the refused call retried on the backup, 1 the timeout with the flag off,
        // 2 the timeout with it on, and 3 the refused call with NEED_BACKUP_URL "0"; 1 and 3 end
        // as plain errors.
        assertEquals("error -1", delivered.get(1));
        assertTrue(delivered.get(2).startsWith(server.url() + "/backup {"));
        assertEquals("error -1", delivered.get(3));
        // Only outcomes 0 and 2 sent a request to the server.
        assertEquals(2, server.calls.size());
    }

    @Test
    public void serverErrorsAreRetriedOnAnotherDomainExcept2003() {
        env.domains.add(server.url() + "/other");
        // An HTTP 200 whose body carries Code 2003 is delivered unchanged with its original URL,
        // while Code 503 is resent to the added domain.
        request().onSuccess(200, "{\"Code\":\"2003\",\"Message\":\"x\"}", null, DEAD);
        request().onSuccess(200, "{\"Code\":\"503\"}", null, DEAD);
        assertEquals(Arrays.asList(DEAD + " {\"Code\":\"2003\",\"Message\":\"x\"}"), delivered.subList(0, 1));
        assertTrue(delivered.get(1), delivered.get(1).startsWith(server.url() + "/other {") && delivered.get(1).contains("\"RequestId\""));
        assertEquals("VerifyDeviceSecurity", server.calls.get(0).get("Action"));
    }

    @Test
    public void initAndDeviceInfoUploadReachTheServerAndTheCallback() throws Exception {
        Dispatcher api = new Dispatcher(14);
        env.safUrl = server.url() + "/";
        HashMap config = new HashMap();
        config.put("networkEnv", env);
        api.configureNetworkEnv(RuntimeEnvironment.getApplication(), config);
        // Replies are awaited through this queue with a 10 second poll, so a missing reply makes
        // poll return null and the assertion fail instead of hanging.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
        APICallback cb = new APICallback() {
            @Override
            public void onSuccess(Object result) {
                results.add("ok " + result);
            }

            @Override
            public void onError(String code, String msg, Object extra) {
                results.add(code + " " + msg);
            }
        };
        HashMap init = new HashMap();
        init.put("zimId", "c8");
        init.put("metaInfo", "{\"os\":\"android\"}");
        // zimId comes back as CertifyId in the result, and metaInfo reaches the server unchanged
        // as MetaInfo.
        assertTrue(api.initDeviceSecurity(init, cb));
        assertEquals("ok {\"CertifyId\":\"c8\",\"DeviceToken\":\"dt-c8\"}", results.poll(10, TimeUnit.SECONDS));
        assertEquals("2021-07-01", server.calls.get(0).get("AppVersion"));
        assertEquals("{\"os\":\"android\"}", server.calls.get(0).get("MetaInfo"));

        HashMap upload = new HashMap();
        upload.put("logs", Arrays.asList("a,b", "c,d"));
        assertTrue(api.uploadDeviceInfos(upload, cb));
        assertEquals("ok {\"Received\":13}", results.poll(10, TimeUnit.SECONDS));
        // The logs list travels as a JSON array string in UploadInfos, and index 1 shows it was
        // the server's second request.
        assertEquals("[\"a,b\",\"c,d\"]", server.calls.get(1).get("UploadInfos"));
        assertEquals("UploadDeviceInfos", server.calls.get(1).get("Action"));
    }
}
