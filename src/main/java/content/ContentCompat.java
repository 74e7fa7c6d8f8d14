package content;

import android.content.ClipData;
import android.view.ContentInfo;

/** Received content: the platform ContentInfo (null below API 31), the clip, its source and flags. */
public interface ContentCompat {
    ContentInfo getContentInfo();

    ClipData getClip();

    int getSource();

    int getFlags();
}
