/*
 * Drives the real FaceScanActivity and its main looper under Robolectric. Frames pushed through
 * the shadow Camera's preview callback go to the face service, whose results become prompts, timer
 * ticks, dialogs and a colour-flash round. The session ends through VerifySession.resultListener,
 * recorded here as "code|detail". VerifySession.INSTANCE and the ConfigManager instance are shared
 * statics, so start sets a clean state and context before each test, and end clears the flags,
 * config and listener a test may change. Each test calls open() first, then idle() after each step
 * so posted and delayed messages run before the assertions.
 */
package app.verify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.ui.toyger.FaceShowFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTLoadingFragment;
import com.dtf.face.ui.toyger.FaceLoadingFragment;
import com.dtf.face.ui.toyger.FaceShowElderlyFragment;
import com.dtf.face.ui.toyger.NearFarFaceShowFragment;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.face.ToygerFaceService;
import faceverify.AudioPlayer;
import standin.StandInServer;

import core.ConfigManager;
import core.VerifySession;

/** The face scan screen on the real FaceScanActivity and its main looper. */
@RunWith(RobolectricTestRunner.class)
public class FaceScanActivityTest {
    FaceScanActivity activity;
    FaceScanController c;
    /**
     * Null until the session reports a result.
     */
    String result;

    @Before
    public void start() {
        VerifySession.INSTANCE.state = 0;
        ConfigManager.getInstance().context = RuntimeEnvironment.getApplication();
        VerifySession.resultListener = (code, detail, cache) -> result = code + "|" + detail;
    }

    @After
    public void end() {
        VerifySession.INSTANCE.state = 0;
        VerifySession.INSTANCE.colorEnabled = false;
        ConfigManager.getInstance().clientConfig = null;
        ConfigManager.getInstance().retryEnabled = false;
        VerifySession.resultListener = null;
    }

    void open() {
        open(null);
    }

    /** Starts the activity as a host does, naming the scan fragment in the start Intent when one is given. */
    void open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceScanActivity.class);
        if (fragment != null) {
            intent.putExtra(FaceScanActivity.EXTRA_FRAGMENT, fragment.getName());
        }
        // setup() takes the activity through create, start and resume before the test reads its
        // controller.
        activity = Robolectric.buildActivity(FaceScanActivity.class, intent).setup().get();
        c = activity.controller;
    }

    /** Runs what is due now, then lets the given time pass. */
    static void idle(long millis) {
        // With millis 0 only the first step has any effect.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    FaceShowFragment screen() {
        return (FaceShowFragment) c.fragment;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** An NV21 frame whose luma alternates base-swing / base+swing by row. */
    static byte[] frame(Camera.Size size, int base, int swing) {
        // NV21 holds width*height luma bytes plus half as many chroma bytes, all chroma set to
        // 128: for 640x480 that is 460800 bytes, the first 307200 of them luma. Even rows get
        // base-swing and odd rows base+swing, so base 40 and swing 30 give rows of 10 and 70.
        // Values over 127 wrap in the byte cast but keep their unsigned meaning.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i < size.width * size.height ? base + ((i / size.width) % 2 == 0 ? -swing : swing) : 128);
        }
        return data;
    }

    @Test
    public void cameraFramesBecomeFaceTipsAndTheTimerTicks() {
        open();
        // The countdown starts at 20 before any frame arrives.
        assertEquals("20", text(screen().timerText));
        // Creating the surface opens the camera and shows the scan group.
        c.camera.surfaceCreated(c.camera.getHolder());
        idle(0);
        assertEquals(View.VISIBLE, screen().scanGroup.getVisibility());
        Camera camera = c.camera.getCameraInterface().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A flat frame with no row swing gives the no-face prompts and a "106 0" call to the face
        // service.
        shadowOf(camera).invokePreviewCallback(frame(size, 128, 0));
        idle(0);
        assertEquals("No face found", text(screen().topText));
        assertEquals("Keep your face inside the frame", text(screen().tipsText));
        assertTrue(VerifySession.INSTANCE.faceService.calls.contains("106 0"));

        // A dark striped frame with rows of 10 and 70 asks for better light, and one second of
        // looper time takes the timer from 20 to 19.
        shadowOf(camera).invokePreviewCallback(frame(size, 40, 30));
        idle(1000);
        assertEquals("Find better light", text(screen().topText));
        assertEquals("19", text(screen().timerText));
    }

    @Test
    public void timeoutRetriesUntilTheLimitThenEndsWithZ1006() {
        AndroidClientConfig config = new AndroidClientConfig();
        config.coll = new Coll();
        config.coll.retry = 1;
        // One retry and a 2 second scan, so each 2500 ms idle passes a timeout.
        config.coll.time = 2;
        ConfigManager.getInstance().clientConfig = config;
        open();
        idle(2500);
        assertEquals("Face scan timed out", text(screen().alertOverlay.titleView));
        screen().alertOverlay.confirmButton.performClick();
        idle(0);
        // Confirming the first timeout counts a retry, sends "107 1" and closes the dialog. The
        // second timeout is over the limit, and confirming it ends with Z1006 and an empty detail.
        assertEquals(1, c.retryCount);
        assertTrue(VerifySession.INSTANCE.faceService.calls.contains("107 1"));
        assertFalse(c.fragment.hasShowMessageBox());
        idle(2500);
        assertEquals("Too many attempts", text(screen().alertOverlay.titleView));
        screen().alertOverlay.confirmButton.performClick();
        idle(0);
        assertEquals("Z1006|", result);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCanBeDeclinedAndTheCloseButtonEndsWithZ1008() {
        open();
        activity.onBackPressed();
        assertEquals("Stop the face scan?", text(screen().alertOverlay.titleView));
        screen().alertOverlay.confirmButton.performClick();
        idle(0);
        // Confirming this dialog leaves state 0 and the scan running, so the back press is
        // declined.
        assertEquals(0, VerifySession.INSTANCE.state);

        screen().closeButton.performClick();
        assertEquals("Leave face verification?", text(screen().alertOverlay.titleView));
        // The close button moves the session to state 3 and stops the timer: after five seconds it
        // still shows the same value.
        assertEquals(3, VerifySession.INSTANCE.state);
        String shown = text(screen().timerText);
        idle(5000);
        assertEquals(shown, text(screen().timerText));
        screen().alertOverlay.confirmButton.performClick();
        idle(0);
        assertEquals("Z1008|", result);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkCodeWithEmptyDetailShowsTheNetworkDialog() {
        ConfigManager.getInstance().retryEnabled = true;
        open();
        // With retry enabled, Z1025 with an empty detail opens the network dialog without a cancel
        // button, and confirming reports the code with an empty detail.
        c.sendErrorMessage("Z1025", "");
        idle(0);
        assertEquals("Network error", text(screen().alertOverlay.titleView));
        assertEquals(View.GONE, screen().alertOverlay.cancelButton.getVisibility());
        screen().alertOverlay.confirmButton.performClick();
        idle(0);
        assertEquals("Z1025|", result);
    }

    /**
     * Reads a ColorDrawable background; 0 means the overlay shows no flash colour.
     */
    static int colour(View view) {
        return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void colourRoundFromTheEngineFlashesTheOverlayUntilTheCapture() throws Exception {
        VerifySession.INSTANCE.colorEnabled = true;
        open();
        c.camera.surfaceCreated(c.camera.getHolder());
        Camera camera = c.camera.getCameraInterface().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A lit face starts the round; a flat picture loses the face and interrupts it.
        shadowOf(camera).invokePreviewCallback(frame(size, 128, 50));
        idle(0);
        // The round starts at once: the container shows, the overlay takes the first flash colour,
        // photinusActive is set and actionCode becomes 6.
        assertEquals(View.VISIBLE, screen().photinusContainer.getVisibility());
        assertEquals(ToygerFaceService.FLASH_COLOURS[0], colour(c.overlay));
        assertTrue(VerifySession.INSTANCE.photinusActive);
        assertEquals(6, c.actionCode);
        shadowOf(camera).invokePreviewCallback(frame(size, 128, 0));
        idle(0);
        // Losing the face clears the overlay to 0 and ends the active round.
        assertEquals(0, colour(c.overlay));
        assertFalse(VerifySession.INSTANCE.photinusActive);

        Set<Integer> shown = new HashSet<>();
        // The next CAPTURE_FRAMES-1 lit frames must show at least two different flash colours and
        // never 0.
        for (int i = 1; i < ToygerFaceService.CAPTURE_FRAMES; i++) {
            shadowOf(camera).invokePreviewCallback(frame(size, 128, 50));
            idle(0);
            shown.add(colour(c.overlay));
        }
        assertTrue(shown.toString(), shown.size() >= 2 && !shown.contains(0));
        // The frame that captures the face ends the round first.
        shadowOf(camera).invokePreviewCallback(frame(size, 128, 50));
        // photinusActive is already false before the looper runs, so the capturing frame ends the
        // round inside the preview callback itself.
        assertFalse(VerifySession.INSTANCE.photinusActive);
        idle(0);
        assertEquals(0, colour(c.overlay));
        // The result may need real time as well as looper time, so this loop allows up to 500
        // rounds of 10 ms on each.
        for (int i = 0; i < 500 && result == null; i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void elderlySwitchTurnsPromptsOnAndA904ClipIsDownloadedThenPlayed() throws Exception {
        StandInServer server = new StandInServer();
        try {
            server.putFile("/audio/dtf_closer.mp3", new byte[] {1, 2, 3});
            AndroidClientConfig config = new AndroidClientConfig();
            config.suitable = Collections.singletonMap("dtf_closer", server.url() + "/audio/dtf_closer.mp3");
            ConfigManager.getInstance().clientConfig = config;
            File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dtf/face-audio/dtf_closer.mp3");
            clip.delete();
            AudioPlayer.player = null;
            AudioPlayer.loadedSounds.clear();
            open(FaceShowElderlyFragment.class);
            FaceShowElderlyFragment elderly = (FaceShowElderlyFragment) c.fragment;
            // Tapping the audio icon turns prompts on and switches the icon to the on image.
            elderly.ivAudio.performClick();
            assertTrue(c.audioEnabled);
            assertEquals(R.mipmap.dtf_audio_on, shadowOf(elderly.ivAudio.getDrawable()).getCreatedFromResId());

            // Message 904 with arg1 2 leads to the download. The file appears only as real time
            // passes, so the test polls up to 50 times at 100 ms.
            c.handler.obtainMessage(904, 2, 0).sendToTarget();
            idle(20);
            for (int i = 0; i < 50 && !clip.exists(); i++) {
                Thread.sleep(100);
            }
            assertTrue(clip.exists());
            // With the file present, 904 with arg1 3 then 2 selects the clip, and reporting its
            // path as loaded makes the player play it.
            c.handler.obtainMessage(904, 3, 0).sendToTarget();
            c.handler.obtainMessage(904, 2, 0).sendToTarget();
            idle(20);
            assertEquals("dtf_closer", c.audioName);
            shadowOf(AudioPlayer.player).notifyPathLoaded(clip.getAbsolutePath(), true);
            assertTrue(shadowOf(AudioPlayer.player).wasPathPlayed(clip.getAbsolutePath()));
        } finally {
            server.close();
        }
    }

    @Test
    public void elderlyCloseButtonOpensTheExitDialog() {
        open(FaceShowElderlyFragment.class);
        FaceShowElderlyFragment elderly = (FaceShowElderlyFragment) c.fragment;
        elderly.closeButton.performClick();
        assertEquals("Leave face verification?", text(elderly.alertOverlay.titleView));
        // The close button also sends "109 " to the face service.
        assertTrue(VerifySession.INSTANCE.faceService.calls.contains("109 "));
    }

    @Test
    public void nearFarMaskOpensOnThePreviewSizeAndReportsTheRegion() {
        open(NearFarFaceShowFragment.class);
        NearFarFaceShowFragment nearFar = (NearFarFaceShowFragment) c.fragment;
        // Message 901 carries a 640 by 480 preview size. After 500 ms the mask animation is
        // complete and the hole is 480 wide.
        c.handler.obtainMessage(901, 640, 480).sendToTarget();
        idle(500);
        assertEquals(1.0F, nearFar.currentMaskAnimValue, 0.0F);
        assertEquals(480, nearFar.hole.getLayoutParams().width);
        // The region is a 480 square centred across 640: left (640-480)/2 = 80, right 80+480 =
        // 560, top 0, bottom 480.
        assertEquals("102 {\"\":{\"faceRegion\":[80.0,0.0,560.0,480.0]}}", VerifySession.INSTANCE.faceService.calls.get(0));
    }

    @Test
    public void loadingFragmentBackAndAlertButtons() {
        open();
        List<String> seen = new ArrayList<>();
        FaceLoadingFragment loading = new FaceLoadingFragment();
        loading.mCloseCallBack = new IDTFragment.ICloseCallBack() {
            public void onClose() {
                seen.add("close");
            }

            public void onBack() {
                seen.add("back");
            }
        };
        // commitNow adds the fragment at once, so its views exist for the clicks below.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, loading).commitNow();
        loading.backButton.setTranslationX(30.0F);
        // The back button resets a shifted translation to 0 and calls onBack, not onClose.
        loading.backButton.performClick();
        assertEquals(0.0F, loading.backButton.getTranslationX(), 0.0F);
        loading.showMessageBox("Title", "Message", "OK", "Cancel", new IDTLoadingFragment.IMessageBoxCB() {
            public void onOK() {
                seen.add("ok");
            }

            public void onCancel() {
                seen.add("cancel");
            }
        });
        // Cancel reaches onCancel, so seen holds back then cancel, with no close or ok.
        loading.alertOverlay.cancelButton.performClick();
        assertEquals(Arrays.asList("back", "cancel"), seen);
    }
}
