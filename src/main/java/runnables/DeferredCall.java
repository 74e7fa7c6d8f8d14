/*
 * A Runnable that captures a logger call's arguments so the call can run later, with run choosing
 * the action by kind.
 */
package runnables;

import com.google.android.gms.internal.mlkit_vision_face_bundled.fg;
import com.google.android.gms.internal.mlkit_vision_face_bundled.sb;

import events.EventRecord;

/** Work queued for the logger; kind 4 sends a log event. */
public final class DeferredCall implements Runnable {
    private final fg logger;
    private final EventRecord record;
    private final sb event;
    private final String version;
    private final int kind;

    public DeferredCall(fg logger, EventRecord record, sb event, String version, int kind, int unused) {
        this.logger = logger;
        this.record = record;
        this.event = event;
        this.version = version;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind leaves run without effect, and the last constructor argument is never
        // stored.
        if (kind == 4) {
            logger.c(record, event, version);
        }
    }
}
