/*
 * Holds one LongHandlerImpl, fixed at construction; ProxyRegistrar's release accepts but ignores
 * it.
 */
package app.webview;

public final class LongCallback {
    public final LongHandlerImpl handler;

    public LongCallback(LongHandlerImpl handler) {
        this.handler = handler;
    }
}
