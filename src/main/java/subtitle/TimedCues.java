package subtitle;

import collect.ImmutableSequence;

/** Cues shown from startTimeUs until endTimeUs; an end of Long.MIN_VALUE + 1 (unset) means open-ended. */
public class TimedCues {
    public final long startTimeUs;
    public final long endTimeUs;
    public final ImmutableSequence cues;

    public TimedCues(long startTimeUs, long endTimeUs, ImmutableSequence cues) {
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.cues = cues;
    }
}
