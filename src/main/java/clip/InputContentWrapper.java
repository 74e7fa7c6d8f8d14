/*
 * Adapts the platform InputContentInfo to ContentInfoHolder. Each getter and requestPermission
 * passes straight through to the one info object built in the constructor.
 */
package clip;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

import app.channel.ContentInfoHolder;

/** IME content backed by the platform InputContentInfo (API 25+). */
public final class InputContentWrapper implements ContentInfoHolder {
    private final InputContentInfo info;

    public InputContentWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public Uri getUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public Object getContentInfo() {
        // Hands out the wrapped platform object itself, so callers that need the raw
        // InputContentInfo get the same instance.
        return info;
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }
}
