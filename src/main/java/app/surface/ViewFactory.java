/*
 * Builds a platform view factory in one of two forms: kind 0 holds a message router with the
 * player message codec, and kind 1 holds a view host with the params codec.
 */
package app.surface;

import codec.ParamsCodec;

import io.flutter.plugin.platform.PlatformViewFactory;

import app.channel.MessageRouter;
import videoplayer.PlayerMessages;
import viewhost.ViewHost;

public final class ViewFactory extends PlatformViewFactory {
    public final int kind;
    public final Object target;

    public ViewFactory(MessageRouter router) {
        super(PlayerMessages.CODEC);
        this.kind = 0;
        this.target = router;
    }

    public ViewFactory(ViewHost host) {
        super(ParamsCodec.INSTANCE);
        this.kind = 1;
        this.target = host;
    }
}
