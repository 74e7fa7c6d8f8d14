package app.cues;

import android.os.Bundle;

import java.util.List;

/** Cues with their timing: start time, duration and the cues as bundles. */
public final class CuesWithTiming {
    public final long time;
    public final long durationUs;
    public final List<Bundle> cues;

    public CuesWithTiming(long time, long durationUs, List<Bundle> cues) {
        this.time = time;
        this.durationUs = durationUs;
        this.cues = cues;
    }
}
