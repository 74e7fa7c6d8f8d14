// Stand-in for the Flutter engine's PlatformViewFactory (holds the codec of the creation args).
package io.flutter.plugin.platform;

import io.flutter.plugin.common.MessageCodec;

public abstract class i_2 {
    private final MessageCodec createArgsCodec;

    public i_2(MessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public final MessageCodec getCreateArgsCodec() {
        return createArgsCodec;
    }
}
