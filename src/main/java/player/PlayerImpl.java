/*
 * Keeps a player's state: the video output target, an optional SurfaceHolder whose callbacks track
 * surface size, the media item, the seek target and the playback state. Mutating calls such as
 * setSurface, seekTo, setMediaItem and prepare first run verifyThread, which throws off the owning
 * looper's thread. setPlaybackState notifies registered listeners only when the state actually
 * changes.
 */
package player;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import media.Format;
import media.MediaEntry;
import media.PlayerBase;
import mediasource.SourceConfig;
import videoplayer.VideoEventHandler;

/** The player's state: video output, surface and its size, media item, format, duration and playback state. */
public final class PlayerImpl extends PlayerBase implements ExoPlayer {
    public static final int STATE_READY = 3;

    public final Context context;
    public final SourceConfig sourceConfig;
    /**
     * Bound to the constructing thread's looper, or to the main looper when that thread has none;
     * verifyThread compares against this value.
     */
    private final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    private final List<VideoEventHandler> listeners = new ArrayList<>();
    public boolean ownsHolderSurface;
    public SurfaceHolder surfaceHolder;
    public Object videoOutput;
    public int surfaceWidth;
    public int surfaceHeight;
    public MediaEntry mediaEntry;
    public Format videoFormat;
    /**
     * Starts at Long.MIN_VALUE + 1, which getDuration returns until the field is assigned.
     */
    public long durationMs = -9223372036854775807L;
    /**
     * Starts at 1; prepare sets it to 2, and STATE_READY is 3.
     */
    public int playbackState = 1;
    public int currentIndex;
    public long positionMs;

    public final SurfaceHolder.Callback surfaceListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder's new surface replaces the output only when ownsHolderSurface is set.
            if (ownsHolderSurface) {
                setOutput(holder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            onSurfaceSizeChanged(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (ownsHolderSurface) {
                setOutput(null);
            }
            // Destroying the surface reports a size of 0 by 0 whether or not the output was
            // cleared.
            onSurfaceSizeChanged(0, 0);
        }
    };

    public PlayerImpl(Context context, SourceConfig sourceConfig) {
        this.context = context;
        this.sourceConfig = sourceConfig;
    }

    public void verifyThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void setSurface(Surface surface) {
        verifyThread();
        // Drops any attached holder and its callback first, so a later holder event can't replace
        // this explicit surface.
        detachSurfaceHolder();
        setOutput(surface);
        // A null surface reports 0 by 0; a non-null surface reports -1 by -1.
        int size = surface == null ? 0 : -1;
        onSurfaceSizeChanged(size, size);
    }

    public void detachSurfaceHolder() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceListener);
            surfaceHolder = null;
        }
    }

    public void setOutput(Object output) {
        videoOutput = output;
    }

    public void onSurfaceSizeChanged(int width, int height) {
        // Stores the size only on change; for example, 640 by 480 following 640 by 480 leaves the
        // fields untouched.
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void seekTo(int index, long positionMs) {
        verifyThread();
        currentIndex = index;
        this.positionMs = positionMs;
    }

    public long getDuration() {
        return durationMs;
    }

    public void setMediaItem(MediaEntry mediaEntry) {
        verifyThread();
        this.mediaEntry = mediaEntry;
    }

    public void prepare() {
        verifyThread();
        // Sets state 2 directly, without notifying listeners the way setPlaybackState does.
        playbackState = 2;
    }

    public void addListener(VideoEventHandler listener) {
        // There is no thread check or duplicate check; a listener added twice is notified twice.
        listeners.add(listener);
    }

    /** The new playback state, as reported by the media engine; listeners hear of every change. */
    public void setPlaybackState(int state) {
        // Equal states are ignored, so reporting 3 while already at 3 notifies no listener.
        if (state != playbackState) {
            playbackState = state;
            for (VideoEventHandler listener : listeners) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }
}
