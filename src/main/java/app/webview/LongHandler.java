/*
 * An empty interface; LongHandlerImpl is the implementation shown here, adding an owner.
 */
package app.webview;

public interface LongHandler {
}
