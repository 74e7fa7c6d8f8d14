/*
 * Plugs platform-view playback into VideoPlayerBase and passes null as the last constructor
 * argument. It supplies an event handler tied to the player and to this player's events.
 */
package app.surface;

import events.VideoPlayerEventCallbacks;

import io.flutter.view.TextureRegistry;

import media.MediaEntry;
import options.PlaybackOptions;
import player.PlayerImpl;
import videoplayer.VideoEventHandler;
import videoplayer.VideoPlayerBase;

/**
 * The event handler is always a PlatformViewEventHandler. The surface producer argument is not used.
 */
public final class PlatformViewVideoPlayer extends VideoPlayerBase {
    public PlatformViewVideoPlayer(VideoPlayerEventCallbacks events, MediaEntry mediaEntry, PlaybackOptions options, ContextHolder contextHolder) {
        super(mediaEntry, events, options, contextHolder, null);
    }

    @Override
    public final VideoEventHandler createEventHandler(PlayerImpl player, TextureRegistry.SurfaceProducer surfaceProducer) {
        // That handler swaps width and height in the initialized event for rotation codes 2 and 4.
        return new PlatformViewEventHandler(player, this.events);
    }
}
