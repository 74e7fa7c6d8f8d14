package app.model;

/** The result of one object upload; message carries the OSS error code on failure. */
public final class OssUploadResult {
    public final boolean success;
    public final String message;

    public OssUploadResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
