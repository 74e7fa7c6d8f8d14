/*
 * Argument and null guards that throw IllegalArgumentException or NullPointerException with no
 * message; checkNotNull returns its argument.
 */
package checks;

public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static Object checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
