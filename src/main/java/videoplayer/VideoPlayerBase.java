/*
 * Gets a player from the supplier, sets its media entry, prepares it and attaches the listener the
 * subclass creates; the player and the event callbacks stay available to subclasses.
 */
package videoplayer;

import events.VideoPlayerEventCallbacks;
import io.flutter.view.TextureRegistry;
import media.MediaEntry;
import options.PlaybackOptions;
import player.PlayerImpl;

/** A video player: gets the player, sets the media item, prepares it and listens to it. */
public abstract class VideoPlayerBase {
    protected final VideoPlayerEventCallbacks events;
    public final PlayerImpl player;

    protected VideoPlayerBase(MediaEntry mediaEntry, VideoPlayerEventCallbacks events, PlaybackOptions options, PlayerSupplier supplier,
            TextureRegistry.SurfaceProducer surfaceProducer) {
        this.events = events;
        this.player = supplier.get();
        player.setMediaItem(mediaEntry);
        player.prepare();
        // createEventHandler runs inside this constructor, before any subclass constructor body,
        // so subclass fields are still unset when it is called.
        player.addListener(createEventHandler(player, surfaceProducer));
    }

    public abstract VideoEventHandler createEventHandler(PlayerImpl player, TextureRegistry.SurfaceProducer surfaceProducer);
}
