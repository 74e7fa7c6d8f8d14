/*
 * Receives whether a key event was handled.
 */
package app.media;

public interface KeyHandler {
    void onHandled(boolean handled);
}
