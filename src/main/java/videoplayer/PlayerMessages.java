package videoplayer;

import io.flutter.plugin.common.MessageCodec;

/** The codec of the video player's messages. */
public final class PlayerMessages implements MessageCodec {
    public static final PlayerMessages CODEC = new PlayerMessages();
}
