package app.extractor;

public final class Clock {
    public final int sampleRate;
    public final long totalSamples;

    public Clock(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
