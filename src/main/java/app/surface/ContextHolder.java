/*
 * Supplies video players on demand: every get call builds a new PlayerImpl from the stored context
 * and source configuration, so each caller receives a separate player rather than a shared one.
 */
package app.surface;

import android.content.Context;

import mediasource.SourceConfig;
import player.PlayerImpl;
import videoplayer.PlayerSupplier;

public final class ContextHolder implements PlayerSupplier {
    public final Context context;
    public final SourceConfig creationParams;
    public final int viewId;

    public ContextHolder(Context context2, SourceConfig sourceConfig, int i) {
        this.viewId = i;
        this.context = context2;
        this.creationParams = sourceConfig;
    }

    @Override
    public PlayerImpl get() {
        return new PlayerImpl(this.context, this.creationParams);
    }
}
