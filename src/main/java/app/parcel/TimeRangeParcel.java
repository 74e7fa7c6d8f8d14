/*
 * Wraps two integers, an optional start and end time, and an integer of flags for parceling.
 * Fields 1, 2 and 5 always go through the writer, while the two times are written by hand and only
 * when present.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ParcelCreator;
import parcelable.AbstractParcelable;
import safeparcel.ParcelWriter;

public final class TimeRangeParcel extends AbstractParcelable {
    public static final Parcelable.Creator<TimeRangeParcel> CREATOR = new ParcelCreator(29);
    public final int first;
    public final int second;
    public final Long startTime;
    public final Long endTime;
    public final int flags;

    public TimeRangeParcel(int i, int i2, Long l, Long l2, int i3) {
        this.first = i;
        this.second = i2;
        this.startTime = l;
        this.endTime = l2;
        this.flags = i3;
        if (l != null && l2 != null && l2.longValue() != 0) {
            l.longValue();
            long longValue2 = l2.longValue();
            if (longValue2 == 0) {
                throw new IllegalArgumentException("Given Long is zero");
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int l = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, this.first);
        ParcelWriter.writeInt(parcel, 2, this.second);
        Long l2 = this.startTime;
        if (l2 != null) {
            // Each present time is written as a fixed integer marker followed by its long value; a
            // null time writes nothing, so a reader sees only the fields that were set.
            parcel.writeInt(524291);
            parcel.writeLong(l2.longValue());
        }
        Long l3 = this.endTime;
        if (l3 != null) {
            parcel.writeInt(524292);
            parcel.writeLong(l3.longValue());
        }
        ParcelWriter.writeInt(parcel, 5, this.flags);
        ParcelWriter.finishHeader(parcel, l);
    }
}
