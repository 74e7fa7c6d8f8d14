/*
 * Receives an error as a code plus a readable message.
 */
package app.camera;

public interface ErrorListener {
    void onError(String errorCode, String errorMessage);
}
