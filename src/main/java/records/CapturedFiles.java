package records;

import java.util.ArrayList;

/** The captured files that are sent inline when their upload failed. */
public final class CapturedFiles {
    public static final CapturedFiles instance = new CapturedFiles();
    public final ArrayList<FileRecord> entries = new ArrayList<>();
}
