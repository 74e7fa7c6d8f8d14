/*
 * An empty interface; ModelCache keeps one as its final source.
 */
package cache;

public interface ModelSource {
}
