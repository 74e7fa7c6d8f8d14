package core;

import java.util.Map;

/**
 * What a finished scan hands to the SDK client beside its code: images, paths and extras.
 */
public final class ResultCache {
    private static final ResultCache INSTANCE = new ResultCache();

    public Map extras;
    public byte[] imageBytes;
    public byte[] faceImage;
    public String videoPath;
    public String bizData;
    public String bizExtData;
    public String extendInfo;
    public Map extParams;

    public static ResultCache getInstance() {
        return INSTANCE;
    }
}
