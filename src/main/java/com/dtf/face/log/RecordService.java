package com.dtf.face.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records log events: each goes to logcat and is kept as "event key=value ...".
 */
public final class RecordService {
    private static final RecordService INSTANCE = new RecordService();
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public void recordEvent(int level, String event, String... keyValues) {
        StringBuilder sb = new StringBuilder(event);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        this.events.add(sb.toString());
        Log.println(level, "RecordService", sb.toString());
    }

    public void recordException(Throwable t) {
        recordEvent(Log.ERROR, "exception", "msg", getStackTraceString(t));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
