package fragment;

/** A permission request made by the fragment stored under fragmentKey. */
public class LaunchedFragmentInfo {
    public final String fragmentKey;

    public LaunchedFragmentInfo(String fragmentKey) {
        this.fragmentKey = fragmentKey;
    }
}
