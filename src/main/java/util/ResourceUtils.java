package util;

import android.content.Context;

import core.ConfigManager;

public final class ResourceUtils {
    /** The string for id, or "" for a null context or a missing resource. */
    public static String getString(Context context, int id) {
        if (context == null) {
            return "";
        }
        try {
            return context.getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    public static Context getAppContext() {
        return ConfigManager.getInstance().getContext();
    }
}
