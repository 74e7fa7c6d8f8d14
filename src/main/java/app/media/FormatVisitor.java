/*
 * One callback per event kind: track added, track info, track list, key, cue, load and item.
 */
package app.media;

import java.util.List;

import app.text.CueInfo;

/** Listener of player events. */
public interface FormatVisitor {
    void onTrackAdded(TrackEvent event);

    void onTrackInfo(TrackInfo info);

    void onTracks(List<?> tracks);

    void onKey(KeyInfo info);

    void onCue(CueInfo info);

    void onLoad(LoadInfo info);

    void onItem(ItemInfo info);
}
