// Stands in for ML Kit's event logger: last log time per event type, version task, library name, sent events.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import events.EventRecord;
import tasks.SettableTask;

public class fg {
    public final HashMap i = new HashMap();
    public final SettableTask e = new SettableTask();
    public final String g;
    public final List<Object[]> sent = Collections.synchronizedList(new ArrayList<>());

    public fg(String g) {
        this.g = g;
    }

    /** Sends one event: the record, its type and the library version. */
    public void c(EventRecord record, sb event, String version) {
        sent.add(new Object[]{record, event, version});
    }
}
