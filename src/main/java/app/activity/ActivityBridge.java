/*
 * Declares launching from an activity with parameters and a callback, and registering a bridge
 * callback.
 */
package app.activity;

import android.app.Activity;

import bridge.BridgeCallback;
import callback.LaunchCallback;
import launch.LaunchParams;

public interface ActivityBridge {
    void launch(Activity activity, LaunchParams params, LaunchCallback callback);

    void register(BridgeCallback callback);
}
