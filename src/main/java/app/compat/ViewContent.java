package app.compat;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

import app.bridge.Dispatcher;
import content.ContentCompat;

public final class ViewContent {
    private ViewContent() {
    }

    /** Hands the payload to the view; returns the part that was not consumed, or null. */
    public static ContentCompat performReceive(View view, ContentCompat payload) {
        if (Build.VERSION.SDK_INT >= 31) {
            ContentInfo remaining = view.performReceiveContent(payload.getContentInfo());
            return remaining == null ? null : new Dispatcher(remaining);
        }
        // Below API 31 no receiver is installed on the view, so nothing is consumed.
        return payload;
    }
}
