/*
 * Reports the local and remote version numbers for a named item.
 */
package versioning;

import android.content.Context;

public interface VersionSource {
    int getLocalVersion(Context context, String name);

    int getRemoteVersion(Context context, String name, boolean allowed);
}
