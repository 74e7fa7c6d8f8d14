/*
 * An empty class that marks the track-added event.
 */
package app.media;

public final class TrackEvent {
}
