/*
 * An empty final class that declares no fields or methods.
 */
package options;

public final class PlaybackOptions {
}
