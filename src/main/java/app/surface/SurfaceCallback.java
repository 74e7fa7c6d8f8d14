/*
 * Binds a player to a SurfaceHolder's surface for as long as that surface exists.
 */
package app.surface;

import android.view.SurfaceHolder;

import media.PlayerBase;
import player.ExoPlayer;
import player.PlayerImpl;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final ExoPlayer renderer;

    public SurfaceCallback(ExoPlayer exoPlayer) {
        this.renderer = exoPlayer;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        ((PlayerImpl) this.renderer).setSurface(surfaceHolder.getSurface());
        PlayerBase player = (PlayerBase) this.renderer;
        // Once the surface is set, the player seeks to position 1 within its current item.
        player.seekTo(((PlayerImpl) player).getCurrentIndex(), 1L);
    }

    /**
     * Clears the player's surface when the holder's surface is destroyed.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        ((PlayerImpl) this.renderer).setSurface(null);
    }
}
