/*
 * Each test wraps one real or hand-built object in a Dispatcher through a different constructor
 * and checks what the wrapper returns, logs or sends. The targets include a ContentInfo, a WebView
 * boundary whose statics come back as a proxy, a FragmentManager with queued launches, an
 * AccessibilityBridge behind a ValueHolder, a LocaleContext and a detector logger, so each test
 * checks one adapter on its own.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.ContentInfo;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputContentInfo;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ab;
import com.google.android.gms.internal.mlkit_vision_face_bundled.fg;
import com.google.android.gms.internal.mlkit_vision_face_bundled.lg;
import com.google.android.gms.internal.mlkit_vision_face_bundled.rb;
import com.google.android.gms.internal.mlkit_vision_face_bundled.sb;
import com.google.android.gms.internal.mlkit_vision_face_bundled.va;
import com.google.android.gms.internal.mlkit_vision_face_bundled.wa;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ya;
import com.google.android.gms.internal.mlkit_vision_face_bundled.za;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import accessibility.MessageTarget;
import app.channel.ContentInfoHolder;
import app.parcel.CodeFlagParcel;
import events.EventRecord;
import executors.WorkerExecutor;
import fragment.FragmentManager;
import fragment.LaunchedFragmentInfo;
import helpers.ValueHolder;
import io.flutter.view.AccessibilityBridge;
import localization.LocaleContext;

/** Dispatcher as content info, WebView provider, permission results, accessibility channel, localized strings and detector log. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherHostTest {
    /**
     * The Robolectric application context, used for the accessibility and string lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contentInfoWrapperAndImeContentHolder() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        Dispatcher content = new Dispatcher(info);
        assertSame(info, content.getContentInfo());
        assertSame(clip, content.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, content.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, content.getFlags());
        // toString wraps the platform object's own string in "ContentInfoCompat{...}".
        assertEquals("ContentInfoCompat{" + info + "}", content.toString());
        assertThrows(NullPointerException.class, () -> new Dispatcher((ContentInfo) null));

        Uri uri = Uri.parse("content://images/1");
        Uri link = Uri.parse("https://example.test/1");
        ClipDescription description = new ClipDescription("image", new String[]{"image/png"});
        // The three-argument constructor keeps a ContentInfoHolder as its target, and the holder's
        // content info is an InputContentInfo over the same URI.
        ContentInfoHolder holder = (ContentInfoHolder) new Dispatcher(uri, description, link).target;
        assertEquals(uri, holder.getUri());
        assertSame(description, holder.getDescription());
        assertEquals(link, holder.getLinkUri());
        assertEquals(uri, ((InputContentInfo) holder.getContentInfo()).getContentUri());
    }

    @Test
    public void webViewProviderExposesTypedProxies() {
        InvocationHandler statics = (proxy, method, args) -> "statics." + method.getName();
        Dispatcher provider = new Dispatcher(0, new WebViewProviderFactoryBoundaryInterface() {
            public String[] getSupportedFeatures() { return new String[]{"VISUAL_STATE_CALLBACK", "OFF_SCREEN_PRERASTER"}; }
            public InvocationHandler getStatics() { return statics; }
            public InvocationHandler getWebkitToCompatConverter() { return null; }
        });
        assertArrayEquals(new String[]{"VISUAL_STATE_CALLBACK", "OFF_SCREEN_PRERASTER"}, provider.getWebViewFeatures());
        // A dynamic Proxy routes toString to its InvocationHandler, so getting "statics.toString"
        // shows that getStatics returns a proxy over the handler.
        assertEquals("statics.toString", provider.getStatics().toString());
        // A null converter handler gives a null converter rather than a proxy.
        assertNull(provider.getWebkitToCompatConverter());
    }

    @Test
    public void permissionResultsPopOldestRequest() {
        FragmentManager controller = new FragmentManager();
        controller.fragmentStore = new ValueHolder(0);
        controller.fragmentStore.value = new HashMap<>(Map.of("camera-fragment", new Object()));
        // Launched fragments are consumed oldest first: "camera-fragment" is in the store,
        // "gone-fragment" is not.
        controller.launchedFragments.add(new LaunchedFragmentInfo("camera-fragment"));
        controller.launchedFragments.add(new LaunchedFragmentInfo("gone-fragment"));
        Dispatcher results = new Dispatcher(0, controller);
        // LinkedHashMap keeps the permission order fixed for each delivery.
        Map<String, Boolean> granted = new LinkedHashMap<>();
        granted.put("android.permission.CAMERA", true);
        granted.put("android.permission.RECORD_AUDIO", false);

        results.onRequestPermissionsResult(granted);
        // The first result goes to the stored camera fragment, so nothing is logged.
        assertTrue(ShadowLog.getLogsForTag("FragmentManager").isEmpty());
        results.onRequestPermissionsResult(granted);
        results.onRequestPermissionsResult(granted);
        // The second result names the next launch, an unknown fragment; by the third no launch is
        // left, so a "No permissions were requested" message follows.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FragmentManager");
        assertEquals("Permission request result delivered for unknown Fragment gone-fragment", logs.get(0).msg);
        assertTrue(logs.get(1).msg.startsWith("No permissions were requested for "));
        // Each result removed one launch, even the unmatched ones.
        assertTrue(controller.launchedFragments.isEmpty());
    }

    @Test
    public void accessibilityMessagesSendEvents() {
        // Events are dispatched only while accessibility is on, so the shadow manager is enabled
        // first.
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        List<AccessibilityEvent> sent = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                // Copies each event, since the platform may recycle the original after dispatch.
                sent.add(AccessibilityEvent.obtain(event));
                return true;
            }
        };
        View root = new View(context);
        parent.addView(root);
        ValueHolder channel = new ValueHolder(0);
        // The handler reaches the bridge through the ValueHolder's value; an empty holder is tried
        // at the end.
        channel.value = new MessageTarget(new AccessibilityBridge(root));
        Dispatcher handler = new Dispatcher(0, channel);
        List<Object> replies = new ArrayList<>();

        handler.handleMessage(message("longPress", 3, null), replies::add);
        handler.handleMessage(message("tap", 4, null), replies::add);
        handler.handleMessage(message("focus", 5, null), replies::add);
        handler.handleMessage(message("tooltip", null, "hint"), replies::add);
        // Four messages give three events: the tooltip sends nothing at the SDK level in effect.
        assertEquals(3, sent.size());
        assertEquals(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED, sent.get(0).getEventType());
        assertEquals(AccessibilityEvent.TYPE_VIEW_CLICKED, sent.get(1).getEventType());
        assertEquals(AccessibilityEvent.TYPE_VIEW_FOCUSED, sent.get(2).getEventType());
        assertEquals(context.getPackageName(), sent.get(0).getPackageName());

        handler.handleMessage(message("announce", null, "Face found"), replies::add);
        assertEquals("[Face found]", sent.get(3).getText().toString());
        // At SDK 27 a tooltip is sent instead as a window-state-changed event carrying the text.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            handler.handleMessage(message("tooltip", null, "hint"), replies::add);
        } finally {
            // Restored in finally so a throwing call cannot leave SDK 27 in place for later code.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, sent.get(4).getEventType());
        assertEquals("[hint]", sent.get(4).getText().toString());

        // With no bridge in the holder a tap sends no event, yet each of the seven messages still
        // got a reply, the last one null.
        new Dispatcher(0, new ValueHolder(0)).handleMessage(message("tap", 6, null), replies::add);
        assertEquals(5, sent.size());
        assertEquals(7, replies.size());
        assertNull(replies.get(6));
    }

    private static HashMap<String, Object> message(String type, Integer nodeId, String text) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("type", type);
        message.put("nodeId", nodeId);
        // Map.of rejects nulls, so a missing text becomes ""; nodeId may be null because HashMap
        // allows it.
        message.put("data", new HashMap<>(Map.of("message", text == null ? "" : text)));
        return message;
    }

    @Test
    public void localizedStringUsesAppPackage() {
        Dispatcher strings = new Dispatcher(0, new LocaleContext(context));
        // Lookup is by resource name in the app package, and a null locale is accepted.
        assertEquals("camera", strings.getLocalizedString("dtf_auth_permission_camera", null));
        // A German locale tag still yields the English text here.
        assertEquals("microphone", strings.getLocalizedString("dtf_auth_permission_audio", "de_DE"));
        // An unknown resource name yields null, not an exception.
        assertNull(strings.getLocalizedString("no_such_string", "en"));
        // The script part of "zh_Hant_TW" lands in the variant slot, and "-" is accepted as a
        // separator, as in "pt-BR".
        assertEquals(new Locale("zh", "TW", "Hant"), LocaleContext.parseLocale("zh_Hant_TW"));
        assertEquals(new Locale("pt", "BR", ""), LocaleContext.parseLocale("pt-BR"));
    }

    @Test
    public void detectorEventsAreLoggedOncePer30Seconds() throws Exception {
        fg logger = new fg("face-detection");
        Dispatcher log = new Dispatcher(logger);
        lg options = new lg();
        options.a = 2;
        options.b = 1;
        options.c = 2;
        options.d = 1;
        options.e = true;
        options.f = 0.2f;

        log.logDetectorEvent(options, sb.OPTIONAL_MODULE_FACE_DETECTION_CREATE, new rb());
        // A second CREATE within 30 seconds of the first is dropped.
        log.logDetectorEvent(options, sb.OPTIONAL_MODULE_FACE_DETECTION_CREATE, new rb());
        // Setting this result changes the third slot of later records from "UNKNOWN" to "16.1.7".
        logger.e.setResult("16.1.7");
        // A different event type is logged even inside the window of the earlier CREATE.
        log.logDetectorEvent(options, sb.OPTIONAL_MODULE_FACE_DETECTION_INFERENCE, new rb());
        // After 31 simulated seconds the window has passed, so CREATE is logged again, making
        // three records in all.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        log.logDetectorEvent(options, sb.OPTIONAL_MODULE_FACE_DETECTION_CREATE, new rb());
        CountDownLatch done = new CountDownLatch(1);
        // Awaiting a no-op queued on the same executor gives the logging work queued before it
        // time to run before the asserts.
        WorkerExecutor.INSTANCE.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals(3, logger.sent.size());
        // Each sent entry is an array of the record, the event type and the version string.
        EventRecord first = (EventRecord) logger.sent.get(0)[0];
        assertEquals(1, first.isCreateEvent);
        assertEquals("UNKNOWN", logger.sent.get(0)[2]);
        // The first record carries an enum snapshot of the options set above.
        ab snapshot = ((va) first.event.extra).a.options;
        assertEquals(za.ACCURATE, snapshot.performanceMode);
        assertEquals(ya.NO_LANDMARKS, snapshot.landmarkMode);
        assertEquals(wa.ALL_CLASSIFICATIONS, snapshot.classificationMode);
        assertEquals(0, ((EventRecord) logger.sent.get(1)[0]).isCreateEvent);
        assertEquals("16.1.7", logger.sent.get(1)[2]);
        assertEquals(sb.OPTIONAL_MODULE_FACE_DETECTION_CREATE, logger.sent.get(2)[1]);

        assertEquals(7, log.getEventCode(new CodeFlagParcel(7, true)));
        assertTrue(log.isEnabled(new CodeFlagParcel(7, true)));
        // isEnabled returns the parcel's flag, and getEventCode returns its code.
        assertEquals(false, log.isEnabled(new CodeFlagParcel(3, false)));
    }
}
