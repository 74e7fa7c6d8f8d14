package com.dtf.face.utils;

public final class ClientConfigUtil {
    /** The client config names no video-ex devices. */
    public static boolean isCfgVideoExDevice() {
        return false;
    }
}
