/*
 * Plain mutable carrier for everything one verify request sends: ids, capture data, upload keys
 * and file list, device and sensor info, and face measures. It does no validation or copying, and
 * VerifyCallback keeps a reference to it alongside the reply callback.
 */
package model;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;

import com.dtf.face.config.Protocol;
import com.dtf.face.network.model.OCRInfo;

import java.util.List;

/** What one verify request carries. */
public final class ValidateParams {
    public String certifyId;
    public String certifyData;
    public Context context;
    public String metaInfo;
    public String faceData;
    public Protocol protocol;
    public String videoFileName;
    public String videoFileMd5;
    public String faceImageKey;
    public String colorInfoKey;
    public String colorVideoKey;
    public OCRInfo ocrInfo;
    public String bizData;
    public String sensorInfo;
    public String actionInfo;
    public String deviceInfo;
    public String traceId;
    /** (name, "/bucket/key") of the uploaded files. */
    public List<Pair<String, String>> fileList;
    public String photinusInfo;
    public String photinusSummary;
    public Rect faceRect;
    public float confidence;
    public float quality;
}
