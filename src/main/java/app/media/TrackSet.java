package app.media;

/** A group of tracks; length is the number of tracks. */
public final class TrackSet {
    public final int length;

    public TrackSet(int length) {
        this.length = length;
    }
}
