/*
 * Immutable holder of a media format's MIME type, codec string, frame width, height and rotation,
 * all fixed at construction. PlayerImpl keeps one as its videoFormat.
 */
package media;

/** A media format: MIME type, codecs, size and rotation. */
public final class Format {
    public final String mimeType;
    public final String codecs;
    public final int width;
    public final int height;
    public final int rotationDegrees;

    public Format(String mimeType, String codecs, int width, int height, int rotationDegrees) {
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }
}
