package app.cues;

import android.os.Bundle;

import java.util.List;

/** Cues with their timing: start time, duration (first) and the cues as bundles (second). */
public final class PendingEvent {
    public final long time;
    public final long first;
    public final List<Bundle> second;

    public PendingEvent(long time, long first, List<Bundle> second) {
        this.time = time;
        this.first = first;
        this.second = second;
    }
}
