/*
 * Callbacks for preparation, profile compression and a numbered result code.
 */
package core;

public interface AppHook {
    void onPrepare();

    void onProfileCompressed();

    void onResultCode(int what, Object obj);
}
