package channels;

/** Receives the reply to one channel message. */
public interface Reply {
    void reply(Object reply);
}
