/*
 * Wraps an id and a flag for parceling. Unlike the code-and-flag parcel, the flag is written as
 * field 1 and the id as field 2, so readers must expect that order between the header's start and
 * finish.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ParcelCreator;
import parcelable.AbstractParcelable;
import safeparcel.ParcelWriter;

public final class FlagIdParcel extends AbstractParcelable {
    public static final Parcelable.Creator<FlagIdParcel> CREATOR = new ParcelCreator(26);
    public final int id;
    public final boolean enabled;

    public FlagIdParcel(int id, boolean enabled) {
        this.enabled = enabled;
        this.id = id;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int l = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeBoolean(parcel, 1, this.enabled);
        ParcelWriter.writeInt(parcel, 2, this.id);
        ParcelWriter.finishHeader(parcel, l);
    }
}
