/*
 * Helpers that build "prefix_name.ext" names, read whole files, hash them with MD5, encode bitmaps
 * as JPEG and encode files as Base64. readBytes is the one file reader; getFileMd5 and toBase64
 * pass on its null for a missing or unreadable file as null.
 */
package utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileUtils {
    /** "prefix_name.ext". */
    public static String buildObjectName(String prefix, String name, String ext) {
        return prefix + "_" + name + "." + ext;
    }

    /** The file's bytes, or null when it is missing or unreadable. */
    public static byte[] readBytes(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // For a non-empty buffer, FileInputStream returns at least one byte or -1, so the > 0
            // test reads to the end of the file.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Lowercase hex MD5 of the file's content, or null when it cannot be read. */
    public static String getFileMd5(String path) {
        byte[] data = readBytes(path);
        if (data == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x prints a byte's unsigned value, e.g. -1 as "ff", so the 16 digest bytes
                // give 32 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static String toBase64(String path) {
        byte[] data = readBytes(path);
        // NO_WRAP keeps the output on one line.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
