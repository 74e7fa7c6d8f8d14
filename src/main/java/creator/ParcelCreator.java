/*
 * Parses SafeParcel records by hand for the record kind chosen in the constructor. It checks the
 * object header, then walks field headers up to the declared end and stores each known field by
 * id. After each field it jumps to the field's declared end, so unknown or oversized fields do not
 * shift the fields after them. Both createFromParcel and newArray switch on kind, and any kind
 * other than 26, 27 or 28 yields TimeRangeParcel.
 */
package creator;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.CodeFlagParcel;
import app.parcel.FlagIdParcel;
import app.parcel.PendingIntentParcel;
import app.parcel.TimeRangeParcel;

/**
 * Reads the SafeParcel records back: 28 CodeFlagParcel, 26 FlagIdParcel, 27 PendingIntentParcel,
 * 29 TimeRangeParcel. Unknown field ids are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    private static int size(Parcel parcel, int header) {
        // The upper 16 bits of a header hold the size, unless they are 0xFFFF; then the real size
        // follows as a separate int. Header 0x00080003 gives size 8, while 0xFFFF0003 reads the
        // next int.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        // The low 16 bits of the object header must equal 20293; anything else is rejected before
        // any field is read.
        if ((header & 0xFFFF) != 20293) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        // end counts from the position after the header and any extended size int, so it covers
        // only the field area.
        int end = parcel.dataPosition() + size;
        int int1 = 0;
        int int2 = 0;
        int int5 = 0;
        boolean flag = false;
        Long long3 = null;
        Long long4 = null;
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            int fieldSize = size(parcel, fieldHeader);
            int start = parcel.dataPosition();
            int id = fieldHeader & 0xFFFF;
            // For kind 27, field 1 is the PendingIntent; a size of zero means null and nothing is
            // read.
            if (id == 1 && kind == 27) {
                pendingIntent = fieldSize == 0 ? null : PendingIntent.CREATOR.createFromParcel(parcel);
            } else if ((id == 1 && kind == 26) || (id == 2 && kind == 28)) {
                flag = parcel.readInt() != 0;
            } else if (id == 1) {
                int1 = parcel.readInt();
            } else if (id == 2) {
                int2 = parcel.readInt();
            } else if (id == 3) {
                // Zero-size long fields stay null, so TimeRangeParcel can tell an absent value
                // from 0.
                long3 = fieldSize == 0 ? null : parcel.readLong();
            } else if (id == 4) {
                long4 = fieldSize == 0 ? null : parcel.readLong();
            } else if (id == 5) {
                int5 = parcel.readInt();
            }
            // Moves to the field's end whatever was read, which also skips unknown ids.
            parcel.setDataPosition(start + fieldSize);
        }
        // If the last field's size runs past end, the position ends up beyond it and the record is
        // rejected.
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
        // Fields that a kind does not use are discarded: kind 28 uses int1 and the flag, and kind
        // 26 uses int2 and the flag.
        switch (kind) {
            case 28:
                return new CodeFlagParcel(int1, flag);
            case 26:
                return new FlagIdParcel(int2, flag);
            case 27:
                return new PendingIntentParcel(pendingIntent);
            default:
                return new TimeRangeParcel(int1, int2, long3, long4, int5);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 28:
                return new CodeFlagParcel[size];
            case 26:
                return new FlagIdParcel[size];
            case 27:
                return new PendingIntentParcel[size];
            default:
                return new TimeRangeParcel[size];
        }
    }
}
