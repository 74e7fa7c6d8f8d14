package upload;

import com.dtf.face.network.APICallback;

import java.util.HashMap;

public interface OssUploadApi {
    /** Synchronous upload of map's "fileContent" under "fileName" with its "ossConfig". */
    boolean uploadToOss(HashMap map, APICallback cb);
}
