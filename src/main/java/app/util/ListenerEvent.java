/*
 * Applies one event to a listener passed as a plain object.
 */
package app.util;

public interface ListenerEvent {
    void apply(Object listener);
}
