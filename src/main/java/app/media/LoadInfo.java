/*
 * Has no fields or methods and marks load event payloads.
 */
package app.media;

public final class LoadInfo {
}
