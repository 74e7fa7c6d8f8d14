package media;

/** Audio attribute values; usage 1 is media and capture policy 1 allows capture by all. */
public class AudioSpec {
    public int contentType;
    public int flags;
    public int usage = 1;
    public int allowedCapturePolicy = 1;
    public int spatializationBehavior;
}
