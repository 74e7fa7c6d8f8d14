/*
 * Receives a failure as the exception that caused it.
 */
package app.session;

public interface FailureListener {
    void onFailure(Exception e);
}
