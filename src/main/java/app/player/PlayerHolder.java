package app.player;

import app.media.TrackInfo;

public final class FormatHolder {
    public final Player player;

    public FormatHolder(Player player) {
        this.player = player;
    }

    /** The player whose current track info is read. */
    public static final class Player {
        public TrackInfo trackInfo;
    }
}
