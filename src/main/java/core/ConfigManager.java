/*
 * Keeps process-wide SDK settings in one eagerly created instance. init must run first: it stores
 * the context and opens the dtf_face_config preferences that the static putBoolean, putString and
 * getString helpers use. Before init these helpers write nothing, and reads return the default.
 * The public fields hold session and config values that other code sets. refreshMetaInfo rebuilds
 * the device description from Build.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.verify.IFlowCheck;

import api.VerifyApi;
import app.model.LangManager;
import app.model.LocaleHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's one config singleton: session values, client config, protocol, language, and the static
 * preference helpers that hold the retry flags.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static SharedPreferences preferences;
    public static boolean toastSuppressed;

    public Context context;
    public OSSConfig ossConfig;
    public OSSConfig extraOssConfig;
    public OSSConfig chameleonOssConfig;
    public boolean chameleonEnabled;
    public boolean useAltFaceImage;
    public Protocol protocol;
    public AndroidClientConfig clientConfig;
    public String verifyToken;
    public String metaInfo;
    public IFlowCheck flowCheck;
    public String uploadResult;
    public String defaultUploadResult;
    public String previewTraceMsg;
    public String certName;
    public String certNo;
    public boolean retryEnabled;
    public String appLanguage;
    public boolean languageUnrestricted;
    public Object uiConfig;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * SDK start: stores the context, opens the preferences, hands the ext params (their "networkEnv") to the network,
     * takes the host language, preloads the packs.
     */
    public void init(Context ctx, Map extParams) {
        // Prefers the application context, which lives as long as the process, and falls back to
        // the given context when that is null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // The preferences are opened once here and shared by all the static helpers through the
        // static field.
        preferences = ctx.getSharedPreferences("dtf_face_config", Context.MODE_PRIVATE);
        // A null map skips network setup. Otherwise a shallow copy of the map goes to the network
        // configuration.
        if (extParams != null) {
            VerifyApi.getInstance().impl.configureNetworkEnv(context, new HashMap(extParams));
        }
        // The language steps run even when extParams is null.
        LangManager.acceptConfigLanguage("init", extParams);
        LangManager.preloadLangs(ctx);
    }

    public OSSConfig getOssConfig() {
        return ossConfig;
    }

    public OSSConfig getChameleonOssConfig() {
        return chameleonOssConfig;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public Context getContext() {
        return context;
    }

    public AndroidClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * Replaces metaInfo with a JSON object holding the fixed device type android, the OS release
     * and the model from Build.
     */
    public void refreshMetaInfo() {
        JSONObject meta = new JSONObject();
        meta.put("deviceType", "android");
        meta.put("osVersion", Build.VERSION.RELEASE);
        meta.put("deviceModel", Build.MODEL);
        metaInfo = meta.toJSONString();
    }

    public String getLanguage() {
        // A null or empty app language falls back to the system language.
        return appLanguage != null && !appLanguage.isEmpty() ? appLanguage : LocaleHelper.getSystemLanguage();
    }

    public boolean isLanguageUnrestricted() {
        return languageUnrestricted;
    }

    public static boolean isToastSuppressed() {
        return toastSuppressed;
    }

    public static void putBoolean(String key, boolean value) {
        // Before init, preferences is null and the write is dropped. apply updates memory at once
        // and writes to disk in the background.
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        if (preferences != null) {
            // Storing null removes the key, so a later getString returns the caller's default.
            if (value == null) {
                preferences.edit().remove(key).apply();
            } else {
                preferences.edit().putString(key, value).apply();
            }
        }
    }

    public static String getString(String key, String def) {
        // Before init this returns def without reading anything.
        return preferences != null ? preferences.getString(key, def) : def;
    }
}
