package codec;

import io.flutter.plugin.common.MessageCodec;

/** The codec of platform-view creation params. */
public final class ParamsCodec implements MessageCodec {
    public static final ParamsCodec INSTANCE = new ParamsCodec();
}
