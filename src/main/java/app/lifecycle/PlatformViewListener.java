/*
 * Declares attach and detach notifications, each given a result cache.
 */
package app.lifecycle;

import core.ResultCache;

public interface PlatformViewListener {
    void onAttach(ResultCache cache);

    void onDetach(ResultCache cache);
}
