package defaults;

public final class Elements {
    /** Looks at one element of a set that must be empty; the caller throws afterwards. */
    public static void inspect(Object element) {
    }
}
