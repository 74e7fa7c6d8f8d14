package upload;

public interface UploadCallback {
    /** Returns true when the failure ended the whole upload. */
    boolean onFileError(int idx, String bucket, String objectName, String errMsg);

    void onFileResult(int idx, String bucket, String objectName);

    void onFilesError(String[] names);

    void onUploadComplete(int succeeded, int total, String result, String[] names);
}
