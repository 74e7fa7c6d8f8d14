/*
 * Caches the device's Android SDK level from Build.VERSION.SDK_INT in a static constant.
 */
package mediautil;

import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
