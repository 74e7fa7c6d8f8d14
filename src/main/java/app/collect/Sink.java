package app.collect;

import app.cues.PendingEvent;

public interface Sink {
    void onEvent(PendingEvent event);
}
