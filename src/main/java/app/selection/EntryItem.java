/*
 * An immutable record linking one track, by its index in a group and that group's index, to a
 * builder and its support value.
 */
package app.selection;

import app.media.TrackSet;

/** One track of a group with its support value. */
public final class EntryItem {
    public final int groupIndex;
    public final TrackSet group;
    public final int index;
    public final EntryBuilder builder;
    public final int support;

    public EntryItem(int groupIndex, TrackSet group, int index, EntryBuilder builder, int support) {
        this.groupIndex = groupIndex;
        this.group = group;
        this.index = index;
        this.builder = builder;
        this.support = support;
    }
}
