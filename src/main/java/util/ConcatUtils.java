/*
 * Joins three strings, or a string and an int, by plain concatenation.
 */
package util;

public final class ConcatUtils {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, int b) {
        return a + b;
    }
}
