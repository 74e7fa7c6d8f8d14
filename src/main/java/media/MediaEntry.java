/*
 * An empty final class; PlayerImpl stores one as its current media item.
 */
package media;

public final class MediaEntry {
}
