/*
 * An empty interface with no methods; types implementing it gain no behaviour.
 */
package app.webview;

public interface CertificateHandler {
}
