package app.pigeon.handler;

/** An error sent across a pigeon channel: code, message and details. */
public class PigeonError extends RuntimeException {
    public final String code;
    public final Object details;

    public PigeonError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
