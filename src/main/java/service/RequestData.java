package service;

import android.os.Parcelable;

/** The request sent with a remote call. */
public interface RequestData extends Parcelable {
}
