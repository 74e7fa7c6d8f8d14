/*
 * Checks AppHelper in the roles its constructor argument picks. These are a permission toast laid
 * over an Activity's content, an install Intent for a file behind a file provider, and list
 * encoding that keeps every element or only strings. Other roles are two version policies, a
 * component factory fed by a ComponentRegistry, getters for an executor and ConfigHolder, and view
 * and preference helpers. Inputs are built by hand, including an EditTextPreference made without
 * its constructor, and results are read from the returned objects' fields.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import cache.ModelSource;
import components.ComponentRegistry;
import componentset.ComponentRegistration;
import componentset.ComponentSetImpl;
import core.ConfigManager;
import core.RequestImpl;
import core.RequestMode;
import defaults.ConfigHolder;
import executors.LoggingExecutor;
import guide.CleanupRegistry;
import guide.CleanupWrapper;
import guide.GuideContext;
import guide.GuidePool;
import guide.GuideSupport;
import guide.GuideWrapper;
import guideimpl.GuideImpl;
import status.VersionStatus;
import versioning.VersionSource;
import views.PermissionToastView;
import wrapper.ComponentWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void permissionToastShowsTypesAndGoesAway() {
        ConfigManager.getInstance().init(ctx, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper helper = new AppHelper();
        // With a null Activity nothing is shown and false is returned.
        assertFalse(helper.onPermissionRequest(null, Arrays.asList("android.permission.CAMERA"), null));
        assertTrue(helper.onPermissionRequest(activity, Arrays.asList("android.permission.RECORD_AUDIO", "android.permission.CAMERA"), null));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The toast is the last child added to the content view. Its title joins the types in
        // request order with "、", microphone for RECORD_AUDIO before camera, and the message
        // embeds the app's label.
        PermissionToastView toast = (PermissionToastView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("microphone、camera permission", toast.titleView.getText().toString());
        String app = ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()).toString();
        assertEquals("Face verification in " + app + " needs the microphone、camera permission to verify your face.", toast.messageView.getText().toString());
        // Three seconds of main-looper time are enough for the toast to remove itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(toast.getParent());
    }

    @Test
    public void installIntentUsesConfiguredRoot() throws Exception {
        File apk = new File(ctx.getCacheDir(), "apk/a b.apk");
        Intent intent = AppHelper.createInstallIntent(ctx, "com.dtf.face.verify.fileprovider", apk);
        // The cache directory appears under the path segment "cache", and the space in the file
        // name becomes %20. The Intent may start a new task and grants read access to the URI.
        assertEquals("content://com.dtf.face.verify.fileprovider/cache/apk/a%20b.apk", intent.getData().toString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        // A sibling whose name only starts with the root's name is outside it.
        File outside = new File(ctx.getCacheDir().getCanonicalPath() + "2", "a.apk");
        try {
            AppHelper.createInstallIntent(ctx, "com.dtf.face.verify.fileprovider", outside);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void listsRoundTripAndKeepOnlyStrings() throws Exception {
        // AppHelper(0) round-trips every element, nested lists and Integers included. The
        // no-argument helper drops anything that is not a String and keeps the rest in order.
        AppHelper raw = new AppHelper(0);
        List<Object> list = new ArrayList<>(Arrays.asList("a", new ArrayList<>(Collections.singletonList("x")), "b"));
        assertEquals(list, raw.decodeList(raw.encodeList(list)));
        AppHelper strings = new AppHelper();
        assertEquals(Arrays.asList("a", "b"), strings.decodeList(strings.encodeList(list)));
        List<Object> mixed = new ArrayList<>(Arrays.asList(7, "alpha"));
        assertEquals(mixed, raw.decodeList(raw.encodeList(mixed)));
        assertEquals(Collections.singletonList("alpha"), strings.decodeList(strings.encodeList(mixed)));
        try {
            // A Date does not survive the raw encoding; the round trip throws a RuntimeException.
            raw.decodeList(raw.encodeList(new ArrayList<>(Arrays.asList(new java.util.Date(0)))));
            fail();
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Returns fixed versions, ignoring the context, the name and the allowed flag.
     */
    private static VersionSource versions(int local, int remote) {
        return new VersionSource() {
            @Override
            public int getLocalVersion(Context context, String name) {
                return local;
            }

            @Override
            public int getRemoteVersion(Context context, String name, boolean allowed) {
                return remote;
            }
        };
    }

    @Test
    public void versionPolicies() {
        AppHelper remoteFirst = new AppHelper(28);
        // AppHelper(28) reports status 1 for remote 3 even though local is 5. With remote 0 it
        // reports -1 and localVersion 5.
        assertEquals(1, remoteFirst.computeVersionStatus(ctx, "m", versions(5, 3)).status);
        VersionStatus local = remoteFirst.computeVersionStatus(ctx, "m", versions(5, 0));
        assertEquals(-1, local.status);
        assertEquals(5, local.localVersion);
        AppHelper newest = new AppHelper();
        // The default policy gives 1 when remote 5 is newer than local 3, -1 on a tie of 5 and 5,
        // and 0 when both are 0.
        assertEquals(1, newest.computeVersionStatus(ctx, "m", versions(3, 5)).status);
        assertEquals(-1, newest.computeVersionStatus(ctx, "m", versions(5, 5)).status);
        assertEquals(0, newest.computeVersionStatus(ctx, "m", versions(0, 0)).status);
    }

    @Test
    public void componentsProvidersAndHelpers() throws Exception {
        GuideContext guide = new GuideImpl();
        CleanupRegistry cleanup = new CleanupRegistry();
        // Answers by requested class: the GuideImpl for GuideContext, the CleanupRegistry for
        // CleanupRegistry and the application Context for anything else. It returns a fixed set
        // and provider for every type.
        ComponentRegistry registry = new ComponentRegistry() {
            @Override
            public Object get(Class<?> type) {
                return type == GuideContext.class ? guide : type == CleanupRegistry.class ? cleanup : ctx;
            }

            @Override
            public java.util.Set<?> getSet(Class<?> type) {
                return Collections.singleton("c");
            }

            @Override
            public Object getProvider(Class<?> type) {
                return "p";
            }
        };
        // Indexes 0 to 8 each build a different component, and each assertion checks that the
        // registry's matching object was wired in.
        assertTrue(new AppHelper(0).createComponent(registry) instanceof GuideImpl);
        assertTrue(new AppHelper(1).createComponent(registry) instanceof GuidePool);
        assertEquals(Collections.singleton("c"), ((ComponentSetImpl) new AppHelper(2).createComponent(registry)).components);
        assertEquals("p", ((GuideWrapper) new AppHelper(3).createComponent(registry)).provider);
        assertTrue(new AppHelper(4).createComponent(registry) instanceof CleanupRegistry);
        // Creating the CleanupRegistry also starts a daemon thread with this name.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("MlKitCleaner") && t.isDaemon()));
        assertSame(cleanup, ((CleanupWrapper) new AppHelper(5).createComponent(registry)).registry);
        assertSame(guide, ((ComponentWrapper) new AppHelper(6).createComponent(registry)).context);
        assertEquals("p", ((ComponentRegistration) new AppHelper(7).createComponent(registry)).provider);
        assertSame(ctx, ((GuideSupport) new AppHelper(8).createComponent(registry)).context);

        // AppHelper(25) hands out a LoggingExecutor. The no-argument get returns
        // ConfigHolder.instance and throws NullPointerException while it is null.
        assertTrue(new AppHelper(25).get() instanceof LoggingExecutor);
        ConfigHolder.instance = null;
        try {
            new AppHelper().get();
            fail();
        } catch (NullPointerException expected) {
        }
        ConfigHolder.instance = new ConfigHolder();
        assertSame(ConfigHolder.instance, new AppHelper().get());
        assertEquals(RequestMode.DEFAULT, ((RequestImpl) new AppHelper().createDefaultRequest()).mode);
        ModelSource source = new ModelSource() {
        };
        // The same cache comes back for a real source and for null.
        assertSame(AppHelper.getModelCache(source), AppHelper.getModelCache(null));

        View view = new View(ctx);
        AppHelper helper = new AppHelper();
        // setFrame takes left, top, right and bottom edges, not a size, so this view ends 29 wide
        // and 38 tall.
        helper.setFrame(view, 1, 2, 30, 40);
        assertEquals(Arrays.asList(1, 2, 30, 40), Arrays.asList(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        helper.setVisibilityFlags(view, View.INVISIBLE);
        assertEquals(View.INVISIBLE, view.getVisibility());

        EditTextPreference pref = newPreference();
        // An unset text gives "Not set"; once mText holds "abc" the summary is the text itself.
        assertEquals("Not set", helper.provideSummary(pref));
        setField(EditTextPreference.class, pref, "mText", "abc");
        assertEquals("abc", helper.provideSummary(pref));
    }

    /** Preference's constructors need androidx.preference.R, which only an app build generates. */
    private EditTextPreference newPreference() throws Exception {
        // allocateInstance makes the object without running any constructor or field initialiser,
        // so every field starts as null, zero or false.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        EditTextPreference pref = (EditTextPreference) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, EditTextPreference.class);
        // Only the context is filled in, and mText stays null until a test writes it.
        setField(Preference.class, pref, "mContext", ctx);
        return pref;
    }

    /**
     * getDeclaredField searches only the given class, not its superclasses, so owner must be the
     * declaring class: Preference for mContext, EditTextPreference for mText.
     */
    private static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
