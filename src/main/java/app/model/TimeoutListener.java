/*
 * Gets the seconds left on each CountdownTimer tick, including 0, then one timeout call.
 */
package app.model;

public interface TimeoutListener {
    void notifyTimeChanged(int remainingSeconds);

    void onTimeout();
}
