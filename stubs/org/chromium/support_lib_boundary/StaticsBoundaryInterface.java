// Stands in for the WebView support library boundary interface of the static WebView calls.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
