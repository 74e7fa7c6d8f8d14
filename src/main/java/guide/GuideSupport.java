/*
 * Holds an Android Context per instance and one static lock object shared by all instances.
 */
package guide;

import android.content.Context;

public final class GuideSupport {
    public static final Object lock = new Object();
    public final Context context;

    public GuideSupport(Context context) {
        this.context = context;
    }
}
