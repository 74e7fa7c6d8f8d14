package app.selection;

public final class EntryTypes {
    public static final EntryTypes DEFAULT = new EntryTypes();
}
