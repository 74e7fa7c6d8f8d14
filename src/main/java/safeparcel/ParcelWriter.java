/*
 * Static helpers that write fields in the header layout described by the class comment.
 */
package safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes SafeParcel fields: a header int (size << 16 | id), or 0xFFFF << 16 | id followed by the size. */
public final class ParcelWriter {
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        // Returns the position just after the size placeholder, which finishHeader needs in order
        // to patch in the size.
        return parcel.dataPosition();
    }

    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Seeks back 4 bytes to the placeholder, writes the payload length, then restores the end
        // position; for example, start 8 and end 20 writes 12.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        // Fixed-size fields put their 4-byte size in the header's upper half, so no separate size
        // int follows.
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value ? 1 : 0);
    }

    /** Writes nothing for null. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }
}
