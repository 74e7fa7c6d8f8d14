package app.codec;

import media.Format;

/** A decoder: its MIME type and whether it functionally supports a format. */
public interface CodecInfo {
    String getMimeType();

    boolean supportsFormat(Format format, boolean checkPerformance);
}
