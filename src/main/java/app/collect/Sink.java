/*
 * Receives each batch of cues together with its timing.
 */
package app.collect;

import app.cues.CuesWithTiming;

public interface Sink {
    void onEvent(CuesWithTiming event);
}
