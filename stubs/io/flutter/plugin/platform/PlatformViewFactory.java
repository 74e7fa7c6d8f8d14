// Stand-in for the Flutter engine's PlatformViewFactory (holds the codec of the creation args).
package io.flutter.plugin.platform;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    private final MessageCodec createArgsCodec;

    public PlatformViewFactory(MessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public final MessageCodec getCreateArgsCodec() {
        return createArgsCodec;
    }
}
