package fragment;

import java.util.ArrayDeque;

import helpers.RetryTask;

/** The pending permission requests, oldest first, and the store of active fragments. */
public class FragmentController {
    public final ArrayDeque<PermissionRequest> pendingPermissionRequests = new ArrayDeque<>();
    public RetryTask fragmentStore;
}
