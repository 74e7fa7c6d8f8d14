/*
 * Reports a player's initial video size, duration and rotation to the event callbacks once the
 * player is initialized, passing false to the base handler.
 */
package app.surface;

import java.util.Objects;

import events.VideoPlayerEventCallbacks;
import media.Format;
import player.PlayerImpl;
import rotation.Rotations;
import videoplayer.VideoEventHandler;

public final class PlatformViewEventHandler extends VideoEventHandler {
    public PlatformViewEventHandler(PlayerImpl player, VideoPlayerEventCallbacks events) {
        super(player, events, false);
    }

    @Override
    public final void sendInitialized() {
        PlayerImpl player = this.player;
        player.verifyThread();
        Format format = player.videoFormat;
        // Throws if the player has no video format yet, so this must run only after a format is
        // known.
        Objects.requireNonNull(format);
        int rotation = Rotations.fromDegrees(format.rotationDegrees);
        int width = format.width;
        int height = format.height;
        // Rotation codes 2 and 4 swap width and height and reset the reported rotation.
        int reportedHeight = (rotation == 2 || rotation == 4) ? width : height;
        // For example, a 1920 by 1080 format with rotation code 2 is reported as 1080 wide and
        // 1920 high.
        if (rotation == 2 || rotation == 4) {
            rotation = Rotations.fromDegrees(0);
            width = height;
        }
        events.onInitialized(width, reportedHeight, player.getDuration(), Rotations.toDegrees(rotation));
    }
}
