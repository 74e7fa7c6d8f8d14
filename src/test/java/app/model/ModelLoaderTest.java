/*
 * Checks ModelLoader and ModelDownloadTask: a downloaded model is kept only if its MD5 matches,
 * and the outcome comes back through an APICallback. One test waits up to ten seconds on a latch
 * for prepareModels; the other runs the download task on the test thread.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dtf.face.network.APICallback;

import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Models downloaded from the stand-in file host and accepted only by MD5. */
@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {
    private StandInServer server;
    private Context ctx;
    private final String[] result = new String[1];
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Both outcomes store one string, the success value or the error code, and release the latch;
     * JUnit makes a new test instance per method, so each test gets a fresh latch and result.
     */
    private final APICallback cb = new APICallback() {
        @Override
        public void onSuccess(Object o) {
            result[0] = String.valueOf(o);
            done.countDown();
        }

        @Override
        public void onError(String code, String msg, Object detail) {
            result[0] = code;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void faceModelWithWrongMd5IsRejected() throws Exception {
        server.putFile("/model/face.dat", "not the face model".getBytes(StandardCharsets.UTF_8));
        ModelLoader.prepareModels(ctx, Arrays.asList(server.url() + "/model/face.dat"), null, false, cb);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The mismatched file fails with Z1011, no face model is found and the model directory is
        // left empty.
        assertEquals("Z1011", result[0]);
        assertNull(ModelLoader.findFaceModel(ctx));
        assertEquals(0, new File(ModelLoader.getModelDir(ctx)).list().length);
    }

    @Test
    public void highFaceModelIsAcceptedByMd5() throws Exception {
        byte[] model = "high face model".getBytes(StandardCharsets.UTF_8);
        // The digest is written as 32 lowercase hex digits; %032x keeps leading zeros that
        // BigInteger would drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(model)));
        server.putFile("/model/other", "other".getBytes(StandardCharsets.UTF_8));
        server.putFile("/model/high", model);
        HashMap<String, Object> params = new HashMap<>();
        // A missing file and a wrong digest are skipped; the third URL is kept.
        params.put("urls", Arrays.asList(server.url() + "/model/none", server.url() + "/model/other", server.url() + "/model/high"));
        params.put("md5", md5);
        params.put("fileName", md5 + "_high");
        // run executes on the test thread, so result is set before the asserts; the kept file is
        // saved under the given fileName.
        new ModelDownloadTask(ctx, "RAW", false, params, new ModelPrepareCallback(new String[]{"RAW"}, cb, ctx, null, null, false)).run();
        assertEquals("SUCCESS", result[0]);
        assertEquals(md5 + "_high", ModelLoader.findHighModel(ctx).getName());
    }
}
