/*
 * Supplies the PlayerImpl that VideoPlayerBase wraps and prepares.
 */
package videoplayer;

import player.PlayerImpl;

public interface PlayerSupplier {
    PlayerImpl get();
}
