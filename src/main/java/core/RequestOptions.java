/*
 * Marker type for request options; it declares no methods.
 */
package core;

public interface RequestOptions {
}
