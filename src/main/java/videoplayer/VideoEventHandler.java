/*
 * Only the first ready state seen while the flag is false sets the flag and calls sendInitialized;
 * later ready states send nothing, and neither does any state when the handler is built with true.
 * Subclasses supply sendInitialized and use the shared player and event callbacks.
 */
package videoplayer;

import events.VideoPlayerEventCallbacks;
import player.PlayerImpl;

/** Player listener that sends the initialized event once, when the player first becomes ready. */
public abstract class VideoEventHandler {
    protected final PlayerImpl player;
    protected final VideoPlayerEventCallbacks events;
    private boolean initialized;

    protected VideoEventHandler(PlayerImpl player, VideoPlayerEventCallbacks events, boolean initialized) {
        this.player = player;
        this.events = events;
        this.initialized = initialized;
    }

    public abstract void sendInitialized();

    public void onPlaybackStateChanged(int state) {
        if (state == PlayerImpl.STATE_READY && !initialized) {
            initialized = true;
            sendInitialized();
        }
    }
}
