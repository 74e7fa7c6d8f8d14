/*
 * Passes the link uri and extras to a platform ContentInfo.Builder built from clip and source, and
 * returns the result wrapped in a Dispatcher.
 */
package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import app.bridge.Dispatcher;
import content.ContentCompat;

/** API 31+: builds a platform ContentInfo. */
public final class Api31ContentBuilder implements ContentBuilder {
    private final ContentInfo.Builder builder;

    public Api31ContentBuilder(ClipData clip, int source) {
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public ContentCompat build() {
        // Each call builds a new ContentInfo from the builder's current settings and wraps it in a
        // new Dispatcher.
        return new Dispatcher(builder.build());
    }
}
