package records;

import java.util.ArrayList;

/** The captured files that are sent inline when their upload failed. */
public final class IdGenerator {
    public static final IdGenerator instance = new IdGenerator();
    public final ArrayList<FileRecord> entries = new ArrayList<>();
}
