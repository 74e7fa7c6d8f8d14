package events;

import helpers.ValueHolder;

/** A log event ready to send; isCreateEvent is 1 for the create event, else 0. */
public class EventRecord {
    public final ValueHolder event;
    public final int isCreateEvent;

    public EventRecord(ValueHolder event, int isCreateEvent) {
        this.event = event;
        this.isCreateEvent = isCreateEvent;
    }
}
