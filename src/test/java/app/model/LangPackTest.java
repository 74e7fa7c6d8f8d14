/*
 * Checks LangManager's language packs end to end: ConfigManager.init and updateLangs start
 * downloads, files named by business, language and version appear in the cache directory, and
 * lookups read strings from them. Downloads finish asynchronously, so the tests poll the directory
 * or the preferences instead of waiting on a callback; setUp and tearDown reset the static caches
 * and config fields the tests change.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;

import core.ConfigManager;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Language packs from the stand-in file host, reached through the fixed host name via the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class LangPackTest {
    private StandInServer server;
    private Context ctx;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // While these properties are set, plain HTTP requests in this JVM go to the local server,
        // whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ctx = RuntimeEnvironment.getApplication();
        dir = new File(ctx.getCacheDir(), "dtf/lang");
        // LangManager keeps strings in static fields, so they are cleared to stop one test reading
        // another's packs.
        LangManager.stringCache = null;
        LangManager.localeResources = null;
        LangManager.useDefaultLocale = false;
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // ConfigManager is a singleton, so the language and client config a test sets are undone
        // here.
        ConfigManager.getInstance().appLanguage = null;
        ConfigManager.getInstance().clientConfig = null;
    }

    private void putPacks(String version) {
        for (String biz : new String[]{"face", "guide"}) {
            for (String lang : new String[]{"ja", "en"}) {
                // Each body's msg names its business, language and version, so a lookup shows
                // which file answered.
                String body = "{\"version\":\"" + version + "\",\"msg\":\"" + biz + " " + lang + " " + version + "\"}";
                server.putFile("/lang/" + biz + "/" + lang + ".json", body.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, then fails if the condition
        // still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean hasFiles(String... names) {
        String[] list = dir.list();
        // Holds only when the directory has exactly these files, so an old version left behind
        // fails the check.
        return list != null && list.length == names.length && Arrays.asList(list).containsAll(Arrays.asList(names));
    }

    @Test
    public void preloadsUpdatesAndLooksUp() throws Exception {
        putPacks("v000003");
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("ext_params_key_languageFromApp", "ja");
        ConfigManager.getInstance().init(ctx, ext);
        // The placeholder v000000 is renamed to the version inside each file.
        await(() -> hasFiles("DTF_FACE_JA_v000003.json", "DTF_FACE_EN_v000003.json", "DTF_GUIDE_JA_v000003.json", "DTF_GUIDE_EN_v000003.json"));
        Thread.sleep(200);
        // The app language ja picks the ja file for both businesses.
        assertEquals("face ja v000003", LangManager.getFaceString(ctx, -1, "msg"));
        assertEquals("guide ja v000003", LangManager.getGuideString(ctx, -1, "msg"));
        // Not in the pack: the resource, or "" without one.
        assertEquals("camera", LangManager.getGuideString(ctx, 2131624064, "missing"));
        assertEquals("", LangManager.getFaceString(ctx, -1, "missing"));

        // A newer version from the client config replaces the old files.
        putPacks("v000004");
        AndroidClientConfig config = new AndroidClientConfig();
        config.coll = new Coll();
        config.coll.multiLangVer = "v000004";
        ConfigManager.getInstance().clientConfig = config;
        LangManager.updateLangs(ctx);
        // The exact match also proves the v000003 files were removed.
        await(() -> hasFiles("DTF_FACE_JA_v000004.json", "DTF_FACE_EN_v000004.json", "DTF_GUIDE_JA_v000004.json", "DTF_GUIDE_EN_v000004.json"));
        Thread.sleep(200);
        // The lookup now reads the new pack, so strings loaded from the old one were not kept.
        assertEquals("face ja v000004", LangManager.getFaceString(ctx, -1, "msg"));
    }

    @Test
    public void failedDownloadSetsRetryFlagAndPreloadDownloadsAgain() throws Exception {
        ConfigManager.getInstance().init(ctx, null);
        dir.mkdirs();
        java.nio.file.Files.write(new File(dir, "DTF_FACE_KO_v000004.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        // Nothing is served for ko yet, so this download fails, sets the FACE_ko preference and
        // writes no v000005 file.
        LangManager.downloadLang(ctx, "v000005", "ko", "FACE");
        await(() -> ConfigManager.preferences.getBoolean("FACE_ko", false));
        assertFalse(new File(dir, "DTF_FACE_KO_v000005.json").exists());

        // Once the server has the pack again, the flag downloads it although v000004 is cached.
        server.putFile("/lang/face/ko.json", "{\"version\":\"v000005\"}".getBytes(StandardCharsets.UTF_8));
        ConfigManager.getInstance().appLanguage = "ko";
        LangManager.preloadLangs(ctx);
        // A successful download resets FACE_ko to false.
        await(() -> !ConfigManager.preferences.getBoolean("FACE_ko", true));
        await(() -> new File(dir, "DTF_FACE_KO_v000005.json").exists() && !new File(dir, "DTF_FACE_KO_v000004.json").exists());
    }

    @Test
    public void emptyPackParsesAsEmptyObject() throws Exception {
        File f = File.createTempFile("pack", ".json");
        // A new temp file is empty, and parsing it gives an empty result rather than an error.
        assertTrue(LangManager.parseLangFile(f).isEmpty());
    }
}
