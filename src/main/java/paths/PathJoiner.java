package paths;

public final class PathJoiner {
    /** base + "/" + rel with exactly one slash between them. */
    public static String join(String base, String rel) {
        if (rel == null || rel.isEmpty()) {
            return base;
        }
        boolean a = base.endsWith("/");
        boolean b = rel.startsWith("/");
        return a && b ? base + rel.substring(1) : a || b ? base + rel : base + "/" + rel;
    }
}
