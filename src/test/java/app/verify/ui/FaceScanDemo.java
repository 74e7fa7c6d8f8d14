package app.verify.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.ui.toyger.FaceShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import core.ConfigManager;
import core.VerifySession;
import standin.StandInServer;

/**
 * The start: runs the face scan screen under Robolectric against the local stand-in server, feeds
 * the camera a few frames and prints what the screen shows and the result.
 * Run: mvn -q test -Dtest=FaceScanDemo [-Ddtf_face_fragment=com.dtf.face.ui.toyger.FaceShowElderlyFragment]
 */
@RunWith(RobolectricTestRunner.class)
public class FaceScanDemo {
    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        // The language packs' fixed host names reach the stand-in through the proxy settings.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        for (String biz : new String[]{"face", "guide"}) {
            server.putFile("/lang/" + biz + "/en.json", "{\"version\":\"v000001\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The host's part: the SDK start with the network env pointing at the stand-in, then the values of one
        // verification.
        NetworkEnv env = new NetworkEnv();
        env.safUrl = server.url() + "/";
        HashMap ext = new HashMap();
        ext.put("networkEnv", env);
        ConfigManager cm = ConfigManager.getInstance();
        cm.init(RuntimeEnvironment.getApplication(), ext);
        cm.verifyToken = "demo-certify-id";
        cm.ossConfig = new OSSConfig();
        cm.ossConfig.BucketName = "demo-bucket";
        cm.ossConfig.FileNamePrefix = "demo";
        cm.ossConfig.OssEndPoint = server.url();
        cm.ossConfig.AccessKeyId = "ak";
        cm.ossConfig.AccessKeySecret = "sk";
        cm.ossConfig.SecurityToken = "st";
        cm.extraOssConfig = new OSSConfig();
        cm.extraOssConfig.useOSSAsPossible = true;
        String[] result = new String[1];
        VerifySession.resultListener = (code, detail, cache) -> result[0] = code + " " + detail;

        // -Ddtf_face_fragment=<class> names the scan fragment in the start Intent, as a host does.
        Intent intent = new Intent(cm.context, FaceScanActivity.class);
        String fragment = System.getProperty(FaceScanActivity.EXTRA_FRAGMENT);
        if (fragment != null) {
            intent.putExtra(FaceScanActivity.EXTRA_FRAGMENT, fragment);
        }
        FaceScanActivity activity = Robolectric.buildActivity(FaceScanActivity.class, intent).setup().get();
        FaceScanController c = activity.controller;
        FaceShowFragment screen = (FaceShowFragment) c.fragment;
        System.out.println("screen: " + activity.getTitle() + ", " + screen.getClass().getSimpleName());
        c.camera.surfaceCreated(c.camera.getHolder());
        Camera camera = c.camera.getCameraInterface().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A flat grey picture, a dark one, then a lit, textured one three times.
        int[][] frames = {{128, 0}, {30, 20}, {128, 50}, {128, 50}, {128, 50}};
        for (int[] f : frames) {
            byte[] nv21 = new byte[size.width * size.height * 3 / 2];
            for (int i = 0; i < nv21.length; i++) {
                nv21[i] = (byte) (i < size.width * size.height ? f[0] + ((i / size.width) % 2 == 0 ? -f[1] : f[1]) : 128);
            }
            shadowOf(camera).invokePreviewCallback(nv21);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("screen: timer " + screen.timerText.getText() + " | " + screen.topText.getText() + " | " + screen.tipsText.getText());
        }
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("result: " + result[0]);
        server.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        VerifySession.resultListener = null;
        cm.ossConfig = cm.extraOssConfig = null;
        assertNotNull(result[0]);
    }
}
