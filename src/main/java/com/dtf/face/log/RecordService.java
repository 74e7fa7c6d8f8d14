/*
 * Logs events to logcat under the RecordService tag, with the level passed on as the Log priority;
 * recordException logs at ERROR with the stack trace.
 */
package com.dtf.face.log;

import android.util.Log;

/**
 * Records log events to logcat as "event key=value ...".
 */
public final class RecordService {
    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public void recordEvent(int level, String event, String... keyValues) {
        StringBuilder sb = new StringBuilder(event);
        // Takes keys and values in pairs, and a trailing unpaired key is dropped, so ("a","1","b")
        // gives "event a=1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.println(level, "RecordService", sb.toString());
    }

    public void recordException(Throwable t) {
        recordEvent(Log.ERROR, "exception", "msg", getStackTraceString(t));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
