/*
 * Keeps clip, source, link uri and extras in its own fields and serves as both the builder and the
 * payload it builds.
 */
package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import content.ContentCompat;

/** Below API 31: the builder is itself the payload, with flags 0. */
public final class LegacyContentBuilder implements ContentBuilder, ContentCompat {
    public final ClipData clip;
    public final int source;
    public Uri linkUri;
    public Bundle extras;

    public LegacyContentBuilder(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentCompat build() {
        // Returns this object itself, so setters called after build still change the payload
        // already handed out.
        return this;
    }

    @Override
    public ContentInfo getContentInfo() {
        // There is no platform ContentInfo here. Below API 31, ViewContent returns the payload
        // without reading it.
        return null;
    }

    @Override
    public ClipData getClip() {
        return clip;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int getFlags() {
        // Always 0, since this builder has no way to set flags.
        return 0;
    }
}
