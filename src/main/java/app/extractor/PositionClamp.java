/*
 * Maps a requested time to a position the stream permits.
 */
package app.extractor;

public interface PositionClamp {
    long clampPosition(long timeUs);
}
