package fragment;

/** A permission request made by the fragment stored under fragmentKey. */
public class PermissionRequest {
    public final String fragmentKey;

    public PermissionRequest(String fragmentKey) {
        this.fragmentKey = fragmentKey;
    }
}
