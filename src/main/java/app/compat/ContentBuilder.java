package app.compat;

import android.net.Uri;
import android.os.Bundle;

import content.ContentCompat;

/** Builds the content payload handed to a view. */
public interface ContentBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentCompat build();
}
