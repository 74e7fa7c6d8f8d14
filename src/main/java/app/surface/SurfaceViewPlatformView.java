/*
 * Provides a SurfaceView as a Flutter platform view and connects it to the given player. On API 28
 * a holder callback sets and clears the player's surface as the surface comes and goes; on other
 * levels the holder is handed to the player at once. Disposing releases the view's surface.
 */
package app.surface;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import player.ExoPlayer;
import player.PlayerImpl;

public final class SurfaceViewPlatformView implements PlatformView {
    public final SurfaceView surfaceView;

    public SurfaceViewPlatformView(Context context, ExoPlayer exoPlayer) {
        this.surfaceView = new SurfaceView(context);
        int i = Build.VERSION.SDK_INT;
        if (i == 28) {
            this.surfaceView.getHolder().addCallback(new SurfaceCallback(exoPlayer));
        } else {
            // At API 25 and below, the view is also placed in the media overlay layer.
            if (i <= 25) {
                this.surfaceView.setZOrderMediaOverlay(true);
            }
            PlayerImpl player = (PlayerImpl) exoPlayer;
            player.verifyThread();
            SurfaceHolder holder = this.surfaceView.getHolder();
            player.verifyThread();
            if (holder == null) {
                player.verifyThread();
                player.detachSurfaceHolder();
                player.setOutput(null);
                player.onSurfaceSizeChanged(0, 0);
            } else {
                // The player drops any earlier holder, takes this one and listens for its changes.
                // It then uses the surface at once if it is valid, or a null output sized 0 by 0
                // until it becomes valid.
                player.detachSurfaceHolder();
                player.ownsHolderSurface = true;
                player.surfaceHolder = holder;
                holder.addCallback(player.surfaceListener);
                Surface surface = holder.getSurface();
                if (surface != null && surface.isValid()) {
                    player.setOutput(surface);
                    Rect surfaceFrame = holder.getSurfaceFrame();
                    player.onSurfaceSizeChanged(surfaceFrame.width(), surfaceFrame.height());
                } else {
                    player.setOutput(null);
                    player.onSurfaceSizeChanged(0, 0);
                }
            }
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final View getView() {
        return this.surfaceView;
    }

    @Override
    public final void dispose() {
        this.surfaceView.getHolder().getSurface().release();
    }
}
