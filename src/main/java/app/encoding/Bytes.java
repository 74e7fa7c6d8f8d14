package app.encoding;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** Encodes cues as a marshalled Bundle {"c": cue bundles, "d": duration in microseconds}. */
public final class Bytes {
    private Bytes() {
    }

    public static byte[] merge(List<Bundle> cues, long durationUs) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", new ArrayList<>(cues));
        bundle.putLong("d", durationUs);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
