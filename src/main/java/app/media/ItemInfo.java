/*
 * Declares no members and serves only as an item event type.
 */
package app.media;

public final class ItemInfo {
}
