/*
 * Checks MessageRouter, whose constructor pairs an int with a target object and whose methods then
 * act on that target: committing input-method content to a View, answering WebView host calls
 * through a reply callback, forwarding failures, cue samples and track events, building selection
 * entries, clamping positions, scoring decoders and reporting errors. Routers are built per check,
 * so no state passes between tests. The nested classes at the end supply decoders, a visitor and
 * certificates with fixed answers.
 */
package app.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.Dispatcher;
import app.camera.ErrorHandler;
import app.camera.ExposureHandler;
import app.codec.CodecInfo;
import app.cues.CuesWithTiming;
import app.cues.SubtitleSamples;
import app.extractor.StreamMetadata;
import app.media.FormatVisitor;
import app.media.ItemInfo;
import app.media.KeyInfo;
import app.media.LoadInfo;
import app.media.TrackEvent;
import app.media.TrackInfo;
import app.media.TrackSet;
import app.pigeon.handler.PigeonError;
import app.player.PlayerHolder;
import app.selection.EntryBuilder;
import app.selection.EntryItem;
import app.session.FailureListener;
import app.text.CueInfo;
import app.webview.CertificateHandler;
import app.webview.LongHandlerImpl;
import app.webview.ProxyRegistrar;
import app.webview.SendMessageHandler;
import app.webview.WebViewHandler;
import media.Format;
import results.CallResult;

/** commitContent, the WebView host calls and the MessageRouter roles. */
@RunWith(RobolectricTestRunner.class)
public class MessageRouterTest {

    @Test
    public void commitContentHandsImeContentToView() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<ContentInfo> received = new ArrayList<>();
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        Uri uri = Uri.parse("content://media/1");
        Uri link = Uri.parse("https://example.test/a");
        ClipDescription description = new ClipDescription("img", new String[] {"image/png"});
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        assertTrue(new MessageRouter(0, view).commitContent(new Dispatcher(uri, description, link), 1, extras));
        ContentInfo info = received.get(0);
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, info.getSource());
        assertEquals(uri, info.getClip().getItemAt(0).getUri());
        assertEquals(link, info.getLinkUri());
        assertEquals("v", info.getExtras().getString("k"));
        assertTrue(info.getExtras().get("androidx.core.view.extra.INPUT_CONTENT_INFO") instanceof InputContentInfo);
        // The InputContentInfo goes into a separate Bundle; the caller's extras never gain that
        // key.
        assertFalse(extras.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"));

        View plain = new View(RuntimeEnvironment.getApplication());
        // A View with no receive-content listener makes commitContent return false.
        assertFalse(new MessageRouter(0, plain).commitContent(new Dispatcher(uri, description, link), 0, null));
        ContentInfoHolder refused = new ContentInfoHolder() {
            public Uri getUri() { return uri; }
            public ClipDescription getDescription() { return description; }
            public Uri getLinkUri() { return null; }
            public Object getContentInfo() { return null; }
            public void requestPermission() { throw new SecurityException("denied"); }
        };
        // When requestPermission throws SecurityException the result is false and the listener
        // gets nothing, so received still holds one entry.
        assertFalse(new MessageRouter(0, view).commitContent(new Dispatcher(5, refused), 1, null));
        assertEquals(1, received.size());
    }

    @Test
    public void webViewHostCallsReplyOnceEach() {
        // Each of the five host calls below replies exactly once, so the entries of replies line
        // up with them in order.
        List<Object> replies = new ArrayList<>();
        List<Integer> handled = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handled.add(msg.what);
            }
        };
        // Role 26 sends the list's Message to its target Handler and replies with a one-null list.
        new MessageRouter(26, new SendMessageHandler() { }).handleMessage(
                Collections.singletonList(handler.obtainMessage(5)), replies::add);
        // Robolectric's main looper runs the queued message only when idled, so without this
        // handled would stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(5), handled);

        // Role 27 replies with a one-element list holding the certificate's encoded bytes.
        new MessageRouter(27, new CertificateHandler() { }).handleMessage(
                Collections.singletonList(new FakeCertificate(new byte[] {1, 2})), replies::add);
        boolean[] hidden = new boolean[1];
        // Role 28 calls onCustomViewHidden on the given callback, which sets hidden.
        new MessageRouter(28, new WebViewHandler() { }).handleMessage(
                Collections.singletonList((android.webkit.WebChromeClient.CustomViewCallback) () -> hidden[0] = true),
                replies::add);
        ProxyRegistrar registrar = new ProxyRegistrar();
        registrar.store.instances.put(3L, "web view");
        // Role 29 removes instance 3 from the registrar's store.
        new MessageRouter(29, new LongHandlerImpl(registrar)).handleMessage(Collections.singletonList(3L), replies::add);
        new MessageRouter(27, new CertificateHandler() { }).handleMessage(
                Collections.singletonList(new FakeCertificate(null)), replies::add);

        assertEquals(5, replies.size());
        assertEquals(Collections.singletonList(null), replies.get(0));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) ((List<?>) replies.get(1)).get(0));
        assertTrue(hidden[0]);
        assertEquals(Collections.singletonList(null), replies.get(2));
        assertTrue(registrar.store.instances.isEmpty());
        assertEquals(Collections.singletonList(null), replies.get(3));
        // When getEncoded throws, the checked exception arrives wrapped in a RuntimeException and
        // the reply becomes three strings: the simple class name, its toString, and text starting
        // with Cause: followed by the cause.
        List<?> failure = (List<?>) replies.get(4);
        assertEquals("RuntimeException", failure.get(0));
        assertEquals("java.lang.RuntimeException: java.security.cert.CertificateEncodingException: bad",
                failure.get(1));
        assertTrue(((String) failure.get(2)).startsWith("Cause: java.security.cert.CertificateEncodingException: bad"));
    }

    @Test
    public void forwardsFailuresSamplesAndListenerEvents() throws Exception {
        Exception[] failure = new Exception[1];
        IOException stored = new IOException("lost");
        // Role 10 passes the stored exception, the very same instance, to the listener.
        new MessageRouter(10, stored).accept((FailureListener) e -> failure[0] = e);
        assertSame(stored, failure[0]);

        SubtitleSamples samples = new SubtitleSamples();
        samples.limit = 2000L;
        Bundle cue = new Bundle();
        cue.putString("t", "hello");
        MessageRouter recorder = new MessageRouter(16, samples);
        // Both batches land in entries, but only the one starting at 2500, past limit 2000,
        // reaches written.
        recorder.accept(new CuesWithTiming(1000L, 500L, Collections.singletonList(cue)));
        recorder.accept(new CuesWithTiming(2500L, 700L, Collections.singletonList(cue)));
        assertEquals(2, samples.entries.size());
        assertEquals(1, samples.written.size());
        assertEquals(2500L, samples.written.get(0).time);
        Parcel parcel = Parcel.obtain();
        byte[] bytes = samples.entries.get(0).data;
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the data position at the end, so it is reset to 0 before the Bundle is
        // read; the entry holds duration 500 under d and the cue bundles under c.
        parcel.setDataPosition(0);
        Bundle decoded = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        assertEquals(500L, decoded.getLong("d"));
        assertEquals("hello", ((Bundle) decoded.getParcelableArrayList("c").get(0)).getString("t"));

        List<CuesWithTiming> sunk = new ArrayList<>();
        CuesWithTiming event = new CuesWithTiming(1L, 1L, Collections.emptyList());
        // Role 3 hands the same event object on to the sink.
        new MessageRouter(3, (app.collect.Sink) sunk::add).accept(event);
        assertSame(event, sunk.get(0));

        PlayerHolder.Player player = new PlayerHolder.Player();
        // The router is built before trackInfo is set, yet apply reports the new value, so the
        // player is read when apply runs.
        MessageRouter late = new MessageRouter(4, new PlayerHolder(player));
        player.trackInfo = new TrackInfo();
        Visitor visitor = new Visitor();
        late.apply(visitor);
        assertSame(player.trackInfo, visitor.last);
        LoadInfo load = new LoadInfo();
        // Role 7 reports its own LoadInfo through onLoad.
        new MessageRouter(7, load).apply(visitor);
        assertSame(load, visitor.last);
    }

    @Test
    public void buildsEntriesClampsMatchesAndReportsErrors() throws Exception {
        EntryBuilder builder = new EntryBuilder();
        // One entry per track of the TrackSet: entry i takes group 2, index i and the support
        // value at position i, so the fifth is index 4 with support 0; the list is unmodifiable.
        List<?> entries = new MessageRouter(0, builder).createEntries(2, new TrackSet(5), new int[] {4, 3, 2, 1, 0});
        assertEquals(5, entries.size());
        EntryItem fifth = (EntryItem) entries.get(4);
        assertEquals(2, fifth.groupIndex);
        assertEquals(4, fifth.index);
        assertEquals(0, fifth.support);
        assertThrows(UnsupportedOperationException.class, () -> entries.remove(0));
        // A support array shorter than the track count fails with ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new MessageRouter(0, builder).createEntries(0, new TrackSet(3), new int[2]));

        MessageRouter clamp = new MessageRouter(0, new StreamMetadata(44100, 100000L));
        // clampPosition scales by the rate, 1,500,000 × 44,100 / 1,000,000 = 66,150, then limits
        // the result to 0 through total − 1: 10,000,000 scales to 441,000 and is cut to 99,999.
        assertEquals(66150L, clamp.clampPosition(1500000L));
        assertEquals(99999L, clamp.clampPosition(10000000L));
        assertEquals(0L, clamp.clampPosition(-5L));

        MessageRouter dolby = new MessageRouter(0, new Format("video/dolby-vision", "dvhe.08.07", 1920, 1080, 0));
        // The video/dolby-vision format with codecs dvhe.08.07 scores 1 only on a supporting
        // video/hevc decoder; audio/eac3-joc is likewise accepted by an audio/eac3 decoder.
        assertEquals(1, dolby.getScore(new Decoder("video/hevc", true)));
        assertEquals(0, dolby.getScore(new Decoder("video/hevc", false)));
        assertEquals(0, dolby.getScore(new Decoder("video/avc", true)));
        assertEquals(1, new MessageRouter(0, new Format("audio/eac3-joc", null, 0, 0, 0)).getScore(new Decoder("audio/eac3", true)));

        boolean[] handled = new boolean[1];
        // The inner router hands the JSON handled field to the KeyHandler; a missing field counts
        // as false.
        MessageRouter keys = new MessageRouter(0, new MessageRouter(0, (app.media.KeyHandler) h -> handled[0] = h));
        keys.reply(new JSONObject("{\"handled\":true}"));
        assertTrue(handled[0]);
        keys.reply(new JSONObject("{}"));
        assertFalse(handled[0]);

        List<CallResult> results = new ArrayList<>();
        // The exposure role ignores the incoming code and message and reports its own PigeonError
        // as a failed CallResult.
        new MessageRouter(21, new ExposureHandler(results::add)).onError("any", "ignored");
        PigeonError error = (PigeonError) results.get(0).exceptionOrNull();
        assertEquals("setExposureOffsetFailed", error.code);
        assertEquals("Could not set exposure offset.", error.getMessage());
        List<String> sent = new ArrayList<>();
        // This error role passes only the message on to the owner.
        new MessageRouter(1, new ErrorHandler(new ErrorHandler.Owner(sent::add))).onError("code", "camera gone");
        assertEquals(Arrays.asList("camera gone"), sent);
    }

    /**
     * Decoder with a fixed MIME type whose supportsFormat is true only when built as supported and
     * asked without the performance check.
     */
    private static final class Decoder implements CodecInfo {
        private final String mimeType;
        private final boolean supported;

        Decoder(String mimeType, boolean supported) {
            this.mimeType = mimeType;
            this.supported = supported;
        }

        public String getMimeType() { return mimeType; }

        public boolean supportsFormat(Format format, boolean checkPerformance) { return supported && !checkPerformance; }
    }

    /**
     * Keeps the argument of the latest callback so a test can compare it by identity.
     */
    private static final class Visitor implements FormatVisitor {
        Object last;

        public void onTrackAdded(TrackEvent event) { last = event; }
        public void onTrackInfo(TrackInfo info) { last = info; }
        public void onTracks(List<?> tracks) { last = tracks; }
        public void onKey(KeyInfo info) { last = info; }
        public void onCue(CueInfo info) { last = info; }
        public void onLoad(LoadInfo info) { last = info; }
        public void onItem(ItemInfo info) { last = info; }
    }

    /**
     * Certificate whose getEncoded returns the given bytes, or throws CertificateEncodingException
     * when built with null.
     */
    private static final class FakeCertificate extends Certificate {
        private final byte[] encoded;

        FakeCertificate(byte[] encoded) {
            super("X.509");
            this.encoded = encoded;
        }

        @Override
        public byte[] getEncoded() throws CertificateEncodingException {
            if (encoded == null) {
                throw new CertificateEncodingException("bad");
            }
            return encoded;
        }

        public void verify(PublicKey key) { }
        public void verify(PublicKey key, String provider) { }
        public String toString() { return "certificate"; }
        public PublicKey getPublicKey() { return null; }
    }
}
