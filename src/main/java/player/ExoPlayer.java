package player;

/** The video player. */
public interface ExoPlayer {
}
