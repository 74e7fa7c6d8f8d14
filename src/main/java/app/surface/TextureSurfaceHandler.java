package app.surface;

import java.util.Objects;

import events.RetryTask;
import media.Format;
import player.PlayerImpl;
import rotation.Rotations;
import videoplayer.VideoEventHandler;

public final class TextureSurfaceHandler extends VideoEventHandler {
    public TextureSurfaceHandler(PlayerImpl player, RetryTask events) {
        super(player, events, false);
    }

    @Override
    public final void sendInitialized() {
        PlayerImpl player = (PlayerImpl) this.player;
        player.verifyThread();
        Format format = player.videoFormat;
        // Valid only once a video format is known. Otherwise it throws.
        Objects.requireNonNull(format);
        int rotation = Rotations.fromDegrees(format.rotationDegrees);
        int i = format.width;
        int i2 = format.height;
        // Rotation codes 2 and 4 swap width and height and reset the reported rotation.
        int i3 = (rotation == 2 || rotation == 4) ? i : i2;
        if (rotation == 2 || rotation == 4) {
            rotation = Rotations.fromDegrees(0);
            i = i2;
        }
        // Example: 1920×1080 with rotation code 2 is reported as width 1080 and height 1920, with
        // the rotation reset to fromDegrees(0).
        events.onInitialized(i, i3, player.getDuration(), Rotations.toDegrees(rotation));
    }
}
