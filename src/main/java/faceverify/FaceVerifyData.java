/*
 * Gathers one scan's output: face images, colour and evidence video paths, recognition results and
 * string payloads such as face, sensor, action and device info.
 */
package faceverify;

import com.dtf.face.network.model.FaceInfo;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.toyger.base.algorithm.TGFaceAttr;

import java.util.Map;

/** What one scan captured. */
public final class FaceVerifyData {
    public byte[] faceImage;
    public byte[] altFaceImage;
    public String colorInfoPath;
    public String colorVideoPath;
    public String evidenceVideoPath;
    public OCRInfo ocrInfo;
    public String faceData;
    public String bizData;
    public String sensorInfo;
    public String actionInfo;
    public String deviceInfo;
    public String bizExtData;
    public String extendInfo;
    public FaceInfo faceInfo;
    public TGFaceAttr faceAttr;
    public Map extParams;
}
