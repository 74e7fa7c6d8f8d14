/*
 * Writes an interface's binder to a parcel, or a null binder for null.
 */
package binder;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelUtils {
    public static void writeBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
