/*
 * Robolectric tests that drive the face-scan flow against a local StandInServer, which stores
 * uploaded objects and records verify calls. setUp points ConfigManager at that server, encodes an
 * 8x8 JPEG as the face and records each result as "code|detail"; tearDown clears the singleton
 * fields. The last test calls OssUploadCallback directly, with no server or activity.
 */
package action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.network.model.NetworkEnv;

import app.verify.ui.FaceScanActivity;
import app.verify.ui.FaceScanController;
import core.ConfigManager;
import core.VerifySession;
import faceverify.FaceVerifyData;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Message 902 -> uploads to the stand-in -> verify on the stand-in -> 903 -> the scan closes. */
@RunWith(RobolectricTestRunner.class)
public class VerifyFlowTest {
    private static byte[] face;
    private StandInServer server;
    private FaceScanController controller;
    /**
     * A thread-safe list, since the listener appends results while the test thread polls the
     * list's size.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        ConfigManager cm = ConfigManager.getInstance();
        cm.context = RuntimeEnvironment.getApplication();
        // The test later checks this value as the CertifyId of the verify call.
        cm.verifyToken = "cid6";
        cm.retryEnabled = false;
        cm.ossConfig = new OSSConfig();
        cm.ossConfig.BucketName = "bkt";
        cm.ossConfig.FileNamePrefix = "cid6";
        cm.ossConfig.OssEndPoint = server.url();
        cm.ossConfig.AccessKeyId = "ak";
        cm.ossConfig.AccessKeySecret = "sk";
        cm.ossConfig.SecurityToken = "st";
        cm.extraOssConfig = new OSSConfig();
        cm.extraOssConfig.useOSSAsPossible = true;
        NetworkEnv env = new NetworkEnv();
        env.safUrl = server.url() + "/";
        HashMap config = new HashMap();
        config.put("networkEnv", env);
        // The SDK start hands the network env on.
        cm.init(RuntimeEnvironment.getApplication(), config);
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpeg", jpeg);
        // An all-black 8x8 image in JPEG form gives real, small image bytes, which the first test
        // compares byte for byte with the stored object.
        face = jpeg.toByteArray();
        VerifySession.INSTANCE.data = new FaceVerifyData();
        VerifySession.INSTANCE.data.faceImage = face;
        // Each result is flattened to "code|detail", so tests can compare whole strings such as
        // "Z6003|InvalidAccessKeyId" or split at the first bar.
        VerifySession.resultListener = (code, detail, cache) -> results.add(code + "|" + detail);
        controller = Robolectric.buildActivity(FaceScanActivity.class).setup().get().controller;
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().ossConfig = ConfigManager.getInstance().extraOssConfig = null;
        ConfigManager.getInstance().verifyToken = null;
        VerifySession.resultListener = null;
        server.close();
    }

    private void completeScan(int resultCount) throws InterruptedException {
        // Robolectric's main looper runs the message only when it is idled, which the loop below
        // does.
        controller.handler.sendEmptyMessage(902);
        long end = System.currentTimeMillis() + 10000;
        // Each pass runs pending main-looper work, then sleeps so background threads can progress;
        // after ten seconds the loop stops and the assertion shows what arrived.
        while (results.size() < resultCount && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(results.toString(), resultCount, results.size());
    }

    @Test
    public void capturedFaceIsUploadedVerifiedAndClosesWithTheServerResult() throws Exception {
        completeScan(1);
        // The stored object equals the captured JPEG exactly, so the bytes reach the store
        // unchanged.
        assertArrayEquals(face, server.object("bkt", "cid6_0.jpeg"));
        assertEquals("VerifyDeviceSecurity", server.calls.get(0).get("Action"));
        assertEquals("cid6", server.calls.get(0).get("CertifyId"));
        // ExtInfo arrives as a JSON string; its finalBucket names the bucket of the upload, "bkt".
        assertEquals("bkt", JSON.parseObject(server.calls.get(0).get("ExtInfo")).getString("finalBucket"));
        String[] result = results.get(0).split("\\|", 2);
        assertEquals("3003", result[0]);
        // The detail is the server's JSON reply, and its ValidRes value "OK" is passed through.
        assertEquals("OK", JSON.parseObject(result[1]).getString("ValidRes"));
        assertTrue(controller.activity.isFinishing());

        // The next scan uploads no face: the earlier bucket is not sent again and the server gives no OK.
        ConfigManager.getInstance().extraOssConfig = null;
        // A fresh activity serves the second scan; the server's records and ConfigManager carry
        // over, so call indexes continue from one.
        controller = Robolectric.buildActivity(FaceScanActivity.class).setup().get().controller;
        completeScan(2);
        assertEquals(2, server.calls.size());
        assertNull(JSON.parseObject(server.calls.get(1).get("ExtInfo")).getString("finalBucket"));
        // The check is a substring test on the raw detail, and the assertion message shows that
        // detail if it fails.
        assertFalse(results.get(1), results.get(1).contains("\"OK\""));
    }

    @Test
    public void rejectedUploadKeyEndsWithZ6003AndNoVerify() throws Exception {
        // Rejecting the configured AccessKeyId makes the upload fail, and the expected detail is
        // the store's error code.
        server.rejectKey("ak");
        completeScan(1);
        assertEquals("Z6003|InvalidAccessKeyId", results.get(0));
        assertEquals(0, server.calls.size());
    }

    @Test
    public void missingOssConfigReportsZ1025OnceAndStillVerifies() throws Exception {
        ConfigManager.getInstance().ossConfig = null;
        completeScan(1);
        assertEquals("Z1025|", results.get(0));
        // The verification still runs; its reply reaches a finishing scan and adds no second result.
        for (int i = 0; i < 100; i++) {
            // About one second of fixed pumping, rather than waiting on a condition, because the
            // check is that nothing else arrives.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, server.calls.size());
        assertEquals(results.toString(), 1, results.size());
    }

    @Test
    public void nextProtocolParksTheTaskAndEndsTheScan() throws Exception {
        ConfigManager.getInstance().protocol = new Protocol();
        ConfigManager.getInstance().protocol.next = new Protocol();
        controller.handler.sendEmptyMessage(902);
        // Waits up to roughly five seconds, 500 passes of 10 ms, for the activity to start
        // finishing.
        for (int i = 0; i < 500 && !controller.activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ConfigManager.getInstance().protocol = null;
        assertTrue(controller.activity.isFinishing());
        assertEquals(1, VerifyTask.pendingTasks.size());
        assertEquals(0, server.calls.size());
        assertTrue(results.isEmpty());
        // pendingTasks is static, so it is emptied for later tests.
        VerifyTask.pendingTasks.clear();
    }

    /** Records the errors it gets and answers process with its claim. */
    static final class Listener extends UploadListener {
        final boolean claim;
        final List<String> errors;

        Listener(boolean claim, List<String> errors) {
            this.claim = claim;
            this.errors = errors;
        }

        public boolean process(VerifyTask task, ArrayList list) { return claim; }
        public void finish() {}
        public void onComplete(String response, String status, String code) {}
        public void onCancel() {}
        /**
         * Only error codes are kept, so the test sees how many listeners were told and with which
         * code.
         */
        public void onError(String code, String msg) { errors.add(code); }
        public void onWarning(String code, String msg) {}
        public void onProgress(String progress) {}
    }

    @Test
    public void aFailedUploadClaimedByAnEarlierListenerIsReportedAndNotVerified() {
        List<String> errors = new ArrayList<>();
        VerifyTask task = new VerifyTask();
        task.listeners.add(new Listener(true, errors));
        task.listeners.add(new Listener(false, errors));
        OssUploadCallback upload = new OssUploadCallback(task);
        upload.onFileError(1, "bkt", "cid6_0.jpeg", "timeout");
        // Completion reports 0 of 1 files succeeded, with no result or names, after the single
        // file error.
        upload.onUploadComplete(0, 1, null, null);
        // One Z5112 per listener: the claiming first listener and the later one both hear of the
        // failure.
        assertEquals(List.of("Z5112", "Z5112"), errors);
    }
}
