package app.cues;

/** One encoded subtitle sample and its time in microseconds. */
public final class Entry {
    public final long time;
    public final byte[] data;

    public Entry(long time, byte[] data) {
        this.time = time;
        this.data = data;
    }
}
