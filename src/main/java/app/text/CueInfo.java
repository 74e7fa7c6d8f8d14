/*
 * A class with no members, used only as the cue event type.
 */
package app.text;

public final class CueInfo {
}
