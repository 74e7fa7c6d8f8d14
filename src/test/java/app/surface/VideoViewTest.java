/*
 * Checks the video platform views under Robolectric. SurfaceViewPlatformView hands its
 * SurfaceView's holder to a PlayerImpl, and SurfaceCallback reacts to surface creation but rejects
 * destruction from another thread. The player factory and PlatformViewEventHandler send the
 * "initialized" event, with width and height swapped for a 90 degree rotation. ViewFactory picks
 * its creation-args codec by the host it is given.
 */
package app.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.MessageRouter;
import codec.ParamsCodec;
import events.VideoPlayerEventCallbacks;
import media.Format;
import media.MediaEntry;
import mediasource.SourceConfig;
import options.PlaybackOptions;
import player.PlayerImpl;
import videoplayer.PlayerMessages;
import viewhost.ViewHost;

/** The video platform views. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void surfaceViewBindsHolderAndCallbackFollowsSurface() throws Exception {
        PlayerImpl player = new ContextHolder(context, new SourceConfig(), 7).get();
        SurfaceViewPlatformView view = new SurfaceViewPlatformView(context, player);
        assertSame(view.surfaceView, view.getView());
        assertSame(view.surfaceView.getHolder(), player.surfaceHolder);
        assertTrue(player.ownsHolderSurface);
        // The holder of a view that is not laid out has no valid surface: no output, size 0x0.
        assertNull(player.videoOutput);
        assertEquals(0, player.surfaceWidth);

        SurfaceCallback callback = new SurfaceCallback(player);
        // After surfaceCreated the player no longer holds the holder, and its position reads 1 ms.
        callback.surfaceCreated(view.surfaceView.getHolder());
        assertNull(player.surfaceHolder);
        assertEquals(1L, player.positionMs);

        // An exception on the other thread cannot fail the test by itself, so it is caught into
        // this reference and read after join has waited for the thread.
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread other = new Thread(() -> {
            try {
                callback.surfaceDestroyed(null);
            } catch (Throwable e) {
                error.set(e);
            }
        });
        other.start();
        other.join();
        assertTrue(error.get() instanceof IllegalStateException);
    }

    @Test
    public void initializedEventSwapsRotatedSizeOnce() {
        List<Object> sent = new ArrayList<>();
        VideoPlayerEventCallbacks events = new VideoPlayerEventCallbacks(sent::add);
        PlatformViewVideoPlayer factory = new PlatformViewVideoPlayer(events, new MediaEntry(), new PlaybackOptions(),
                new ContextHolder(context, new SourceConfig(), 1));
        PlayerImpl player = factory.player;
        player.videoFormat = new Format("video/avc", null, 1920, 1080, 90);
        player.durationMs = 5000L;
        // READY, then state 2, then READY again still yields only one event, so initialized is not
        // sent a second time.
        player.setPlaybackState(PlayerImpl.STATE_READY);
        player.setPlaybackState(2);
        player.setPlaybackState(PlayerImpl.STATE_READY);
        assertEquals(1, sent.size());
        Map<?, ?> event = (Map<?, ?>) sent.get(0);
        assertEquals("initialized", event.get("event"));
        // With 90 degrees the 1920 by 1080 format is reported as 1080 wide and 1920 high, and
        // rotationCorrection is 0.
        assertEquals(1080, event.get("width"));
        assertEquals(1920, event.get("height"));
        assertEquals(5000L, event.get("duration"));
        assertEquals(0, event.get("rotationCorrection"));

        PlatformViewEventHandler handler = new PlatformViewEventHandler(player, events);
        player.videoFormat = new Format("video/avc", null, 1920, 1080, 180);
        // A direct sendInitialized with 180 keeps 1920 as the width and passes 180 as
        // rotationCorrection, while 45 is rejected below.
        handler.sendInitialized();
        event = (Map<?, ?>) sent.get(1);
        assertEquals(1920, event.get("width"));
        assertEquals(180, event.get("rotationCorrection"));

        player.videoFormat = new Format("video/avc", null, 1920, 1080, 45);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, handler::sendInitialized);
        assertEquals("Invalid rotation degrees specified: 45", e.getMessage());
    }

    @Test
    public void viewFactoryPicksCodecByHost() {
        // A MessageRouter host gets PlayerMessages.CODEC and a ViewHost gets ParamsCodec.INSTANCE.
        assertSame(PlayerMessages.CODEC, new ViewFactory(new MessageRouter(0, null)).getCreateArgsCodec());
        assertSame(ParamsCodec.INSTANCE, new ViewFactory(new ViewHost()).getCreateArgsCodec());
    }
}
