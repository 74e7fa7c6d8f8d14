package results;

/** The result of a call that returns nothing. */
public final class VoidType {
    public static final VoidType INSTANCE = new VoidType();

    private VoidType() {
    }
}
