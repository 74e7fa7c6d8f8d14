package versioning;

import android.content.Context;

import status.VersionStatus;

public interface ComponentFactory {
    VersionStatus computeVersionStatus(Context context, String currentName, VersionSource provider);
}
