/*
 * Wraps an integer code and a flag for parceling, with its creator built from ParcelCreator(28).
 * The code is written as field 1 and the flag as field 2, between a header that is begun and then
 * finished at the returned position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ParcelCreator;
import parcelable.AbstractParcelable;
import safeparcel.ParcelWriter;

public final class CodeFlagParcel extends AbstractParcelable {
    public static final Parcelable.Creator<CodeFlagParcel> CREATOR = new ParcelCreator(28);
    public final int code;
    public final boolean enabled;

    public CodeFlagParcel(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int l = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, this.code);
        ParcelWriter.writeBoolean(parcel, 2, this.enabled);
        ParcelWriter.finishHeader(parcel, l);
    }
}
