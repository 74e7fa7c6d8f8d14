/*
 * An empty interface with no methods; implementing it adds no behaviour.
 */
package app.webview;

public interface WebViewHandler {
}
