/*
 * Has no fields or methods and is passed around only as a value.
 */
package app.selection;

public final class EntryBuilder {
}
