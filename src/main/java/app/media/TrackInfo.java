/*
 * Has no members; the player holds one as its current track info.
 */
package app.media;

public final class TrackInfo {
}
