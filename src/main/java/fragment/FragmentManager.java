package fragment;

import java.util.ArrayDeque;

import helpers.ValueHolder;

/** AndroidX FragmentManager's launched permission requests, oldest first, and its store of active fragments. */
public class FragmentManager {
    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();
    public ValueHolder fragmentStore;
}
