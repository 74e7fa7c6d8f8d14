/*
 * Creates the entries of one track group from its support values.
 */
package app.selection;

import app.media.TrackSet;
import collect.ImmutableSequence;

public interface EntryFactory {
    ImmutableSequence createEntries(int groupIndex, TrackSet group, int[] support);
}
