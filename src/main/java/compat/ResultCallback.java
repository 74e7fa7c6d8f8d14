/*
 * Receives the result of a permission request as an untyped object.
 */
package compat;

public interface ResultCallback {
    void onRequestPermissionsResult(Object result);
}
