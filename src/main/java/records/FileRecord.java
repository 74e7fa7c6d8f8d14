package records;

/** A captured file on disk: its type, object name and path. */
public final class FileRecord {
    public int type;
    public String name;
    public String path;
}
