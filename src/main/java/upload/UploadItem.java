/*
 * Immutable record of one queued file: its index, bucket, object name, bytes, OSS configuration
 * and a boolean flag, all fixed at construction.
 */
package upload;

import com.dtf.face.config.OSSConfig;

/** One queued file. */
public final class UploadItem {
    public final int index;
    public final String bucket;
    public final String name;
    public final byte[] data;
    public final OSSConfig ossConfig;
    public final boolean flag;

    public UploadItem(int index, String bucket, String name, byte[] data, OSSConfig ossConfig, boolean flag) {
        this.index = index;
        this.bucket = bucket;
        this.name = name;
        this.data = data;
        this.ossConfig = ossConfig;
        this.flag = flag;
    }
}
