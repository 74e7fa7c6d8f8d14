/*
 * Exercises Dispatcher in four roles picked by its constructor arguments: a time-ordered cue list,
 * an image format-support check, a builder of platform AudioAttributes and a wrapper around a
 * Flutter surface producer. Each test builds its own instances; only the cue test chains steps, so
 * its later asserts depend on the inserts, the discard and the clear before them.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.AudioAttributes;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import collect.ImmutableSequence;
import collect.RegularSequence;
import io.flutter.view.TextureRegistry;
import media.AudioSpec;
import media.Format;
import subtitle.TimedCues;

/** Dispatcher as a cue list, image support flags, audio attributes and a render target. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherMediaTest {
    /**
     * Time marker the cue list uses where there is none: an open cue end, a lookup with no sync
     * point, and a start that insertCue rejects.
     */
    private static final long UNSET = Long.MIN_VALUE + 1;

    /**
     * Wraps one text as a cue; create is given size 1, so only slot 0 belongs to the sequence and
     * lookups return one-string lists.
     */
    private static TimedCues cues(long start, long end, String text) {
        return new TimedCues(start, end, RegularSequence.create(1, new Object[]{text, "unused"}));
    }

    @Test
    public void cueListKeepsStartOrderAndAnswersLookups() {
        Dispatcher list = new Dispatcher(11);
        // In these four inserts the result is true exactly when the cue's range holds the position
        // passed: a holds 100 and c holds 250, while b and d start at 500.
        assertTrue(list.insertCue(cues(0, 300, "a"), 100));
        assertFalse(list.insertCue(cues(500, UNSET, "b"), 100));
        assertTrue(list.insertCue(cues(200, 400, "c"), 250));
        assertFalse(list.insertCue(cues(500, 900, "d"), 100));

        // Both a and c span 250, yet only c comes back, so the later-starting cue wins; d, sharing
        // b's start 500, takes b's place the same way.
        assertEquals(List.of("c"), list.getCuesAt(250));
        assertTrue(list.getCuesAt(450).isEmpty());
        assertEquals(List.of("d"), list.getCuesAt(600));
        // The adjusted seek time is the next change in the shown cues: 100 goes to c's start 200,
        // 350 to c's end 400, 600 to d's end 900.
        assertEquals(200, list.getAdjustedSeekTime(100));
        assertEquals(400, list.getAdjustedSeekTime(350));
        assertEquals(900, list.getAdjustedSeekTime(600));
        // The nearest sync time is the last change before the position: 250 gives c's start 200,
        // 450 gives c's end 400, and an empty list gives UNSET.
        assertEquals(200, list.getNearestSyncTime(250));
        assertEquals(400, list.getNearestSyncTime(450));
        assertEquals(UNSET, new Dispatcher(23).getNearestSyncTime(0));

        ImmutableSequence shown = list.getCuesAt(250);
        assertThrows(UnsupportedOperationException.class, () -> shown.add("x"));
        assertThrows(IllegalArgumentException.class, () -> list.insertCue(cues(UNSET, 10, "e"), 0));

        // The cues showing at 250 stay; the earlier entry goes.
        list.discardCuesBefore(250);
        assertEquals(List.of("c"), list.getCuesAt(250));
        assertEquals(400, list.getAdjustedSeekTime(250));
        // With a gone, 100 has no earlier change left to sync to.
        assertEquals(UNSET, list.getNearestSyncTime(100));
        list.clear();
        // An emptied list answers with Long.MIN_VALUE, not UNSET.
        assertEquals(Long.MIN_VALUE, list.getAdjustedSeekTime(0));
    }

    @Test
    public void imageFormatsReportSupportFlags() {
        Dispatcher renderer = new Dispatcher(0, null);
        // With a null producer the two-argument form acts as an image renderer: png and avif share
        // one result, gif gets another, and a video or null MIME type gets 128.
        assertEquals(128, renderer.getFormatSupportFlags(new Format("video/avc", null, 0, 0, 0)));
        assertEquals(132, renderer.getFormatSupportFlags(new Format("image/png", null, 0, 0, 0)));
        assertEquals(132, renderer.getFormatSupportFlags(new Format("image/avif", null, 0, 0, 0)));
        assertEquals(129, renderer.getFormatSupportFlags(new Format("image/gif", null, 0, 0, 0)));
        assertEquals(128, renderer.getFormatSupportFlags(new Format(null, null, 0, 0, 0)));
    }

    @Test
    public void audioSpecBuildsPlatformAttributes() {
        AudioSpec spec = new AudioSpec();
        spec.usage = AudioAttributes.USAGE_ALARM;
        spec.contentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
        spec.allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_NONE;
        spec.spatializationBehavior = AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER;
        // The one-argument form carries each of the four AudioSpec fields into the AudioAttributes
        // held in target.
        AudioAttributes alarm = (AudioAttributes) new Dispatcher(spec).target;
        assertEquals(AudioAttributes.USAGE_ALARM, alarm.getUsage());
        assertEquals(AudioAttributes.CONTENT_TYPE_SONIFICATION, alarm.getContentType());
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_NONE, alarm.getAllowedCapturePolicy());
        assertEquals(AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER, alarm.getSpatializationBehavior());

        // An untouched AudioSpec given through the two-argument form yields media usage and
        // capture by all.
        AudioAttributes media = (AudioAttributes) new Dispatcher(new AudioSpec(), 1).target;
        assertEquals(AudioAttributes.USAGE_MEDIA, media.getUsage());
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_ALL, media.getAllowedCapturePolicy());
    }

    @Test
    public void renderTargetForwardsToSurfaceProducer() {
        List<String> calls = new ArrayList<>();
        TextureRegistry.SurfaceProducer producer = new TextureRegistry.SurfaceProducer() {
            int width = 640;
            int height = 480;

            public long id() { return 42; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public void setSize(int w, int h) { width = w; height = h; }
            public Surface getSurface() { return null; }
            public void scheduleFrame() { calls.add("frame"); }
            public void release() { calls.add("release"); }
        };
        // Calls pass straight to the producer: resize reaches setSize, getId reads id, and calls
        // records the order of scheduleFrame and release.
        Dispatcher target = new Dispatcher(0, producer);
        assertEquals(640, target.getWidth());
        target.resize(320, 200);
        assertEquals(320, target.getWidth());
        assertEquals(200, target.getHeight());
        assertEquals(42, target.getId());
        assertNull(target.getSurface());
        target.scheduleFrame();
        target.release();
        assertEquals(List.of("frame", "release"), calls);
        // release drops the producer from target, so any later call throws NullPointerException.
        assertNull(target.target);
        assertThrows(NullPointerException.class, target::getWidth);
    }
}
