/*
 * Declares an empty class with no members.
 */
package viewhost;

public final class ViewHost {
}
