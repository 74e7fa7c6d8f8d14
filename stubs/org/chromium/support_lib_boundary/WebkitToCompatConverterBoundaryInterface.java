// Stands in for the WebView support library boundary interface of the webkit-to-compat converter.
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {
}
