package messaging;

import channels.Reply;

/** Handles one incoming channel message and answers it through the reply. */
public interface MessageHandler {
    void handleMessage(Object message, Reply reply);
}
