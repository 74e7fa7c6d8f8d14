/*
 * Implements the empty LongHandler and keeps one owner object, fixed at construction.
 */
package app.webview;

public final class LongHandlerImpl implements LongHandler {
    public final Object owner;

    public LongHandlerImpl(Object owner) {
        this.owner = owner;
    }
}
