package media;

public final class MimeTypes {
    /** True when the top-level type (the text before '/') is "image". */
    public static boolean isImage(String mimeType) {
        int slash = mimeType.indexOf('/');
        return slash != -1 && mimeType.substring(0, slash).equals("image");
    }
}
