/*
 * Something whose contents can be reset by a single clear call.
 */
package store;

public interface Clearable {
    void clear();
}
