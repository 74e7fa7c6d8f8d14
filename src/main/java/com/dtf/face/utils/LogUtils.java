package com.dtf.face.utils;

/** Request logging to disk is off. */
public final class LogUtils {
    public static boolean needLog() {
        return false;
    }

    public static void save(String certifyId, String api, String text) {
    }
}
