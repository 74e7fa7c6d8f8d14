package app.player;

import app.media.TrackInfo;

public final class PlayerHolder {
    public final Player player;

    public PlayerHolder(Player player) {
        this.player = player;
    }

    /** The player whose current track info is read. */
    public static final class Player {
        public TrackInfo trackInfo;
    }
}
