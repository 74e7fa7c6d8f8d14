package app.cues;

import java.util.ArrayList;
import java.util.List;

/** Subtitle samples: every recorded entry, the seek limit and the samples written out. */
public final class SubtitleSamples {
    public final List<Entry> entries = new ArrayList<>();
    public final List<Entry> written = new ArrayList<>();
    public long limit = -9223372036854775807L;

    public void deliver(Entry entry) {
        written.add(entry);
    }
}
