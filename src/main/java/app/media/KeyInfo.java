/*
 * An empty class, used only as the key event type.
 */
package app.media;

public final class KeyInfo {
}
