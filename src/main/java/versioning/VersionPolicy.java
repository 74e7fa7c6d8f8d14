/*
 * Computes a VersionStatus for a named item from a context and a VersionSource.
 */
package versioning;

import android.content.Context;

import status.VersionStatus;

public interface VersionPolicy {
    VersionStatus computeVersionStatus(Context context, String currentName, VersionSource provider);
}
