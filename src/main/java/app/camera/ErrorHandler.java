package app.camera;

public final class ErrorHandler {
    public final Owner owner;

    public ErrorHandler(Owner owner) {
        this.owner = owner;
    }

    /** The camera whose errors are reported. */
    public static final class Owner {
        public final Channel channel;

        public Owner(Channel channel) {
            this.channel = channel;
        }
    }

    /** The camera's event channel to Dart. */
    public interface Channel {
        void error(String description);
    }
}
