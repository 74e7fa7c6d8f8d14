/*
 * Abstract player base whose only member is an abstract seek to an index and position.
 */
package media;

public abstract class PlayerBase {
    public abstract void seekTo(int index, long positionMs);
}
