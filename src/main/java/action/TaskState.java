package action;

import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.config.OSSConfig;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import upload.UploadItem;

/**
 * Two uses. The six-argument form holds loader settings with defaults. The single-name form holds
 * upload records and the names of records. Fields are loosely typed so both uses fit.
 */
public final class TaskState {
    public String name;
    public Object holder;
    public Serializable namedRecords;
    public boolean ready;
    public Serializable records;
    public Serializable fallbackRecords;

    /**
     * Null arguments fall back to the defaults shown. holder is stored as passed, even when null.
     */
    public TaskState(String str, String str2, String str3, String str4, String str5, boolean z) {
        this.name = str == null ? "libapp.so" : str;
        this.records = str2 == null ? "isolate_snapshot_data" : str2;
        this.fallbackRecords = str3 == null ? "flutter_assets" : str3;
        this.holder = str5;
        this.namedRecords = str4 == null ? "" : str4;
        this.ready = z;
    }

    /**
     * isEmpty on a non-empty literal is false, so both record lists are always created here.
     * namedRecords stays null until the first addNamedRecord.
     */
    public TaskState(String str) {
        if (!TextUtils.isEmpty("FACE")) {
            this.name = str;
            this.records = new CopyOnWriteArrayList();
            this.fallbackRecords = new CopyOnWriteArrayList();
        }
    }

    /**
     * Only valid after the single-name constructor. After the six-argument one, records holds a
     * String and this cast throws.
     */
    public final void addRecord(int i, String str, String str2, byte[] bArr, OSSConfig oSSConfig, boolean z) {
        ((List) this.records).add(new UploadItem(i, str, str2, bArr, oSSConfig, z));
    }

    // Returns the name of the first record with the given index, looking in the primary records first.
    public final String findRecordName(int i) {
        List<UploadItem> list = (List) this.records;
        if (list != null) {
            for (UploadItem item : list) {
                if (item.index == i) {
                    return item.name;
                }
            }
        }
        List<UploadItem> list2 = (List) this.fallbackRecords;
        if (list2 != null) {
            for (UploadItem item2 : list2) {
                if (item2.index == i) {
                    return item2.name;
                }
            }
        }
        // Returns an empty string, not null, when neither list has a match.
        return "";
    }

    /**
     * Double-checked so that concurrent first calls create only one list. Entries are stored as
     * (name, record index).
     */
    public final void addNamedRecord(int index, String name) {
        if (((List) this.namedRecords) == null) {
            synchronized (this) {
                if (((List) this.namedRecords) == null) {
                    this.namedRecords = new CopyOnWriteArrayList();
                }
            }
        }
        ((List) this.namedRecords).add(new Pair<>(name, Integer.valueOf(index)));
    }
}
