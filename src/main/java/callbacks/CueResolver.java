package callbacks;

import collect.ImmutableSequence;
import subtitle.TimedCues;

/** Cues kept in start order, looked up by playback position (microseconds). */
public interface CueResolver {
    boolean insertCue(TimedCues cues, long positionUs);

    ImmutableSequence getCuesAt(long timeUs);

    long getAdjustedSeekTime(long timeUs);

    long getNearestSyncTime(long timeUs);

    void discardCuesBefore(long timeUs);

    void clear();
}
