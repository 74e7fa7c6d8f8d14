/*
 * Manages downloaded language packs and resolves display strings from them. Packs live in the
 * cache under dtf/lang as DTF_bizType_LANG_version.json. updateLangs and preloadLangs decide what
 * to fetch through downloadLang, and the file-name helpers read language and version back from
 * those names. loadLangStrings merges each bizType's pack into one stringCache keyed bizType_key,
 * falling back to English. getLangMsg looks keys up there before falling back to Android resources
 * for the configured locale. The shared state is static and filled lazily: the cache and bizType
 * list are built on first use, and the locale resources are kept after the first successful
 * choice.
 */
package app.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.log.RecordService;

import core.ConfigManager;
import task.TaskExecutor;
import util.ResourceUtils;
import util.StreamUtils;
import util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LangManager {
    /**
     * Language whose packs loadLangStrings last loaded, or "en" when some bizType had neither that
     * language nor English.
     */
    public static String currentLang = "en";
    /**
     * Strings that getMsg consults before the language packs; a key present here wins.
     */
    public static HashMap appStrings = null;
    /**
     * Set lazily in getLangMsg together with useDefaultLocale; once either is set, the locale is
     * not resolved again.
     */
    public static Resources localeResources = null;
    public static List langList = null;
    /**
     * Flattened pack strings keyed bizType_key; null means the next getLangMsg rebuilds it through
     * loadLangStrings.
     */
    public static HashMap stringCache = null;
    public static boolean useDefaultLocale = false;

    /**
     * Copies the app-supplied language from ext_params_key_languageFromApp into
     * ConfigManager.appLanguage. Only the seven listed codes are accepted, unless the config
     * allows any language. A missing, non-string or empty value changes nothing and records no
     * event.
     */
    public static void acceptConfigLanguage(String langSource, Map map) {
        if (map == null || !map.containsKey("ext_params_key_languageFromApp")) {
            return;
        }
        Object obj = map.get("ext_params_key_languageFromApp");
        if (!(obj instanceof String)) {
            return;
        }
        String strVal = (String) obj;
        if (TextUtils.isEmpty(strVal)) {
            return;
        }
        boolean accept = "en".equals(strVal) || "in".equals(strVal) || "ja".equals(strVal) || "ko".equals(strVal) || "zh-CN".equals(strVal) || "zh-HK".equals(strVal) || "zh-TW".equals(strVal);
        // The event logs whether the value was in the list, even when the value is then applied
        // anyway.
        RecordService.getInstance().recordEvent(4, "zimLan", "status", "init", "caller", langSource, "acceptConfig", accept ? "1" : "0", "value", strVal);
        if (accept || ConfigManager.getInstance().isLanguageUnrestricted()) {
            ConfigManager.getInstance().appLanguage = strVal;
        }
    }

    /**
     * Queues a LangDownloadTask when the pack is not cached or the pair's retry flag is set. An
     * empty version becomes the "v000000" placeholder, which the task later swaps for the version
     * inside the file. Nothing happens when context is null or the URL template is empty.
     */
    public static void downloadLang(Context context, String version, String lang, String bizType) {
        if (StringHelper.isEmpty(version)) {
            version = "v000000";
        }
        // A set retry flag downloads the pair again even when a version of it is cached.
        if (!isLangCached(context, version, lang, bizType) || ConfigManager.preferences != null && ConfigManager.preferences.getBoolean(String.format("%s_%s", new Object[]{bizType, lang}), false)) {
            if (context != null) {
                String url = ResourceUtils.getString(context, 2131624060);
                if (!TextUtils.isEmpty(url)) {
                    // For bizType A, lang en and version v000002 the file is
                    // DTF_A_EN_v000002.json, and the URL template is filled with "a" and "en".
                    String fName = String.format("DTF_%s_%s_%s.json", new Object[]{bizType, lang.toUpperCase(), version});
                    url = String.format(url, new Object[]{bizType.toLowerCase(), lang});
                    File cacheDir = new File(context.getCacheDir() + "/dtf/lang/");
                    // The directory must exist before the task writes into it.
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    File f = new File(cacheDir.getAbsolutePath(), fName);
                    try {
                        TaskExecutor.submit(new LangDownloadTask(url, context, fName, version, f, lang, bizType));
                    } catch (Exception e) {
                        StringHelper.deleteFile(f);
                        RecordService.getInstance().recordEvent(4, "MultiLanException", "DownloadErrMsg", e.getMessage());
                        ConfigManager.putBoolean(String.format("%s_%s", new Object[]{bizType, lang}), true);
                    }
                }
            }
        }
    }

    /**
     * With a real version, the exact file must exist. With an empty or placeholder version, any
     * cached file whose language segment matches counts, whatever its version. A null context or a
     * missing directory gives false.
     */
    public static boolean isLangCached(Context context, String version, String lang, String bizType) {
        if (context == null) {
            return false;
        }
        if (StringHelper.isEmpty(version) || "v000000".equals(version)) {
            File cacheDir = new File(context.getCacheDir() + "/dtf/lang/");
            if (!cacheDir.exists()) {
                return false;
            }
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (langFromFileName(file.getName(), bizType).equals(lang.toUpperCase())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return new File(context.getCacheDir() + "/dtf/lang/", String.format("DTF_%s_%s_%s.json", new Object[]{bizType, lang.toUpperCase(), version})).exists();
    }

    /**
     * Fills stringCache from the cached packs. A first pass checks that every bizType has a pack
     * in the configured language or, failing that, in English. If any bizType has neither, nothing
     * is loaded and currentLang becomes "en"; otherwise a second pass flattens each bizType's pack
     * into the cache.
     */
    public static void loadLangStrings(Context context) {
        if (stringCache == null) {
            // Double-checked creation keeps two threads from replacing each other's new map.
            synchronized (LangManager.class) {
                if (stringCache == null) {
                    stringCache = new HashMap();
                }
            }
        }
        String lang = ConfigManager.getInstance().getLanguage();
        boolean isReady = true;
        Iterator iterator = getLangList(context).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String bizType = (String) iterator.next();
            String version = findLangVersion(context, lang, bizType);
            if (StringHelper.isEmpty(version)) {
                // Once one bizType falls back, lang stays "en" for the remaining bizTypes and for
                // the load below, so all packs come from one language.
                lang = "en";
                version = findLangVersion(context, "en", bizType);
            }
            if (StringHelper.isEmpty(version)) {
                isReady = false;
                break;
            }
        }
        // An empty bizType list passes the check, leaving the cache empty while currentLang takes
        // the configured language.
        if (isReady && context != null) {
            for (String bt : (List<String>) getLangList(context)) {
                try {
                    String version2 = findLangVersion(context, lang, bt);
                    String cacheFileName = String.format("DTF_%s_%s_%s.json", new Object[]{bt, lang.toUpperCase(), version2});
                    flattenJson(parseLangFile(new File(context.getCacheDir() + "/dtf/lang/", cacheFileName)), bt);
                } catch (JSONException e) {
                }
            }
            currentLang = lang;
        } else {
            currentLang = "en";
        }
    }

    /**
     * Copies one pack into stringCache, prefixing each key with the bizType. Nested objects are
     * flattened one level and their own key is dropped: under bizType A, {"t":"x","g":{"k":"y"}}
     * yields A_t to x and A_k to y.
     */
    public static void flattenJson(JSONObject langObject, String bt) {
        for (String key : langObject.keySet()) {
            Object value = langObject.get(key);
            if (value instanceof JSONObject) {
                JSONObject nestedObject = (JSONObject) value;
                if (stringCache != null) {
                    for (Map.Entry entry : nestedObject.getInnerMap().entrySet()) {
                        stringCache.put(bt + "_" + ((String) entry.getKey()), entry.getValue());
                    }
                }
            } else {
                stringCache.put(bt + "_" + key, value);
            }
        }
    }

    /**
     * Reads a pack file as a JSON object. A missing file, unreadable content or a null parse
     * result all give an empty object, so callers need no null check. Exceptions are recorded as
     * MultiLanException events.
     */
    public static JSONObject parseLangFile(File file) {
        try {
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    JSONObject jb = JSON.parseObject(StreamUtils.readString(fis));
                    return jb != null ? jb : new JSONObject();
                }
            }
            return new JSONObject();
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(4, "MultiLanException", "errMsg", RecordService.getStackTraceString(e));
            return new JSONObject();
        }
    }

    /**
     * Returns the version of the first cache file whose language segment matches lang for bizType,
     * or "" when there is none. File.listFiles gives no order, so with several versions of one
     * pair any of them may be returned.
     */
    public static String findLangVersion(Context context, String lang, String bizType) {
        if (context == null) {
            return "";
        }
        File[] files = new File(context.getCacheDir(), "/dtf/lang/").listFiles();
        if (files != null) {
            for (File file : files) {
                if (lang.toUpperCase().equals(langFromFileName(file.getName(), bizType))) {
                    return versionFromFileName(file.getName());
                }
            }
        }
        return "";
    }

    /**
     * Returns the text between the last "_" and the last ".", which is the
     * version: DTF_A_EN_v000001.json gives v000001. Empty when the name has no ".".
     */
    public static String versionFromFileName(String langFile) {
        try {
            // Both indexes come from the full name, so a "_" after the last "." makes the second
            // substring start past the end and throw, which gives "".
            return langFile.substring(0, langFile.lastIndexOf(".")).substring(langFile.lastIndexOf("_") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            RecordService.getInstance().recordEvent(4, "MultiLanException", "errMsg", RecordService.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Returns the language segment: for DTF_A_EN_v000001.json and "A" it
     * strips "DTF_A_" and returns "EN". Empty when the name does not contain bizType or nothing
     * precedes the last "_".
     */
    public static String langFromFileName(String name, String bizType) {
        if (name.contains(bizType)) {
            name = name.replace("DTF_" + bizType + "_", "");
            int idx = name.lastIndexOf("_");
            // idx > 0 also rejects a remainder that starts with "_", which would otherwise give an
            // empty segment.
            if (idx > 0) {
                return name.substring(0, idx);
            }
        }
        return "";
    }

    /**
     * Deletes every cached pack of bizType in lang whose version differs from version. With
     * version v000003, DTF_A_EN_v000001.json goes and DTF_A_EN_v000003.json stays; files of other
     * languages are kept.
     */
    public static void removeOldFiles(Context context, String lang, String version, String bizType) {
        if (context != null) {
            File[] files = new File(context.getCacheDir(), "/dtf/lang/").listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    String ver = versionFromFileName(name);
                    String lan = langFromFileName(name, bizType);
                    if (lang.toUpperCase().equals(lan) && !ver.equals(version)) {
                        StringHelper.deleteFile(file);
                    }
                }
            }
        }
    }

    /**
     * Prefers appStrings when it holds the key; otherwise it uses the pack-then-resource lookup of
     * getLangMsg.
     */
    public static String getMsg(Context context, int resId, String key) {
        String result = "";
        if (appStrings != null && appStrings.containsKey(key)) {
            result = String.valueOf(appStrings.get(key));
        } else {
            result = getLangMsg(context, key, resId);
        }
        return result;
    }

    public static String getFaceString(Context context, int resId, String key) {
        // The prefix matches the bizType_key form built by flattenJson, so FACE_x finds an entry
        // flattened from a pack whose bizType is FACE.
        key = "FACE_".concat(key);
        // appStrings are consulted only while no uiConfig is set.
        if (ConfigManager.getInstance().uiConfig == null) {
            return getMsg(context, resId, key);
        }
        return getLangMsg(context, key, resId);
    }

    public static String getGuideString(Context context, int resId, String key) {
        key = "GUIDE_".concat(key);
        if (ConfigManager.getInstance().uiConfig == null) {
            return getMsg(context, resId, key);
        }
        return getLangMsg(context, key, resId);
    }

    /**
     * Looks the key up in stringCache, loading it on first use, and otherwise reads resId from
     * resources. With resId -1 a cache miss gives "". The app's default resources are used when
     * the configured language is null or equals the system language; otherwise resources are built
     * for that locale.
     */
    public static String getLangMsg(Context context, String key, int resId) {
        if (!TextUtils.isEmpty(key)) {
            if (stringCache == null) {
                loadLangStrings(context);
            }
            if (stringCache != null && stringCache.containsKey(key)) {
                try {
                    return stringCache.get(key).toString();
                } catch (JSONException e) {
                }
            }
        }
        if (resId == -1) {
            return "";
        }
        // This block runs until one of the two is set. If building locale resources fails, both
        // stay unset: this call returns "" and the next call tries again.
        if (!(useDefaultLocale || localeResources != null)) {
            String lang = ConfigManager.getInstance().getLanguage();
            if (lang == null || lang.equals(LocaleHelper.getSystemLanguage())) {
                useDefaultLocale = true;
            } else {
                Resources res = null;
                lang = ConfigManager.getInstance().getLanguage();
                if (context != null) {
                    String country = "";
                    try {
                        if (lang.contains("-")) {
                            // A tag such as zh-CN is split into language zh and country CN for the
                            // Locale.
                            String[] str = lang.split("-");
                            lang = str[0];
                            country = str[1];
                        }
                        RecordService.getInstance().recordEvent(4, "zimLan", "status", "create", "lan", lang, "region", country);
                        Configuration configuration = new Configuration(context.getResources().getConfiguration());
                        configuration.setLocale(new Locale(lang, country));
                        res = context.createConfigurationContext(configuration).getResources();
                    } catch (Throwable th) {
                        res = null;
                    }
                }
                localeResources = res;
            }
        }
        if (useDefaultLocale) {
            return ResourceUtils.getString(context, resId);
        }
        if (localeResources == null) {
            return "";
        }
        return localeResources.getString(resId);
    }

    /**
     * For each bizType, fetches the configured language when its retry flag is set or no version
     * is cached, and fetches English when none is cached. The null version makes isLangCached
     * accept any cached version. The placeholder lets the download report the real version.
     */
    public static void preloadLangs(Context context) {
        String lang = ConfigManager.getInstance().getLanguage();
        for (String bizType : (List<String>) getLangList(context)) {
            String key = String.format("%s_%s", new Object[]{bizType, lang});
            boolean canDownload = false;
            if (ConfigManager.preferences != null && key != null) {
                canDownload = ConfigManager.preferences.getBoolean(key, false);
            }
            if (canDownload || !isLangCached(context, null, lang, bizType)) {
                downloadLang(context, "v000000", lang, bizType);
            }
            if (!isLangCached(context, null, "en", bizType)) {
                downloadLang(context, "v000000", "en", bizType);
            }
        }
    }

    /**
     * Reads the bizType list once from a string-array resource, using the app context when ctx is
     * null. If no context exists or reading fails, the list stays empty for the rest of the
     * process, because langList is then non-null. Arrays.asList returns a fixed-size list.
     */
    public static List getLangList(Context ctx) {
        if (langList == null) {
            synchronized (LangManager.class) {
                if (langList == null) {
                    if (ctx == null) {
                        ctx = ResourceUtils.getAppContext();
                    }
                    String[] array = new String[0];
                    if (ctx != null) {
                        try {
                            array = ctx.getResources().getStringArray(2130903040);
                        } catch (Throwable t) {
                            RecordService.getInstance().recordEvent(4, "ResourceError", "exception", RecordService.getStackTraceString(t));
                        }
                    }
                    langList = Arrays.asList(array);
                }
            }
        }
        return langList;
    }

    /**
     * For each bizType, downloads the configured language, plus English when that differs, at the
     * version named by the server config. An empty version reaches downloadLang, which turns it
     * into the placeholder.
     */
    public static void updateLangs(Context context) {
        String defaultLang = ConfigManager.getInstance().getLanguage();
        for (String bizType : (List<String>) getLangList(context)) {
            AndroidClientConfig ac = ConfigManager.getInstance().getClientConfig();
            Coll coll;
            String version;
            // Fall back to the doc config when the client config has no multi-language version
            if (ac == null || (coll = ac.getColl()) == null || TextUtils.isEmpty(version = coll.multiLangVer)) {
                AndroidDocConfig androidDocConfig = null;
                Protocol protocol = ConfigManager.getInstance().protocol;
                ProtocolContent protocolContent;
                if (!(protocol == null || (protocolContent = protocol.protocolContent) == null)) {
                    androidDocConfig = protocolContent.docConfig;
                }
                if (androidDocConfig != null) {
                    Coll docColl = androidDocConfig.getColl();
                    if (docColl != null) {
                        version = docColl.multiLangVer;
                    } else {
                        version = "";
                    }
                } else {
                    version = "";
                }
            }
            downloadLang(context, version, defaultLang, bizType);
            if (!"en".equals(defaultLang)) {
                downloadLang(context, version, "en", bizType);
            }
        }
    }

    public abstract void write(byte[] data, int offset, int length);
}
