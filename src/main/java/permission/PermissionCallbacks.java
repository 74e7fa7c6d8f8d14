/*
 * Hook for a permission request, carrying the activity, permission names and evidence type.
 */
package permission;

import android.app.Activity;

import java.util.List;

public interface PermissionCallbacks {
    boolean onPermissionRequest(Activity activity, List<String> permissions, String evidenceType);
}
