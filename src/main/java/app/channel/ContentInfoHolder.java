package app.channel;

import android.content.ClipDescription;
import android.net.Uri;

/** IME content: the content uri, its description, an optional link and the platform InputContentInfo. */
public interface ContentInfoHolder {
    Uri getUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getContentInfo();

    void requestPermission();
}
