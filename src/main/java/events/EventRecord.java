package events;

import helpers.RetryTask;

/** A log event ready to send; isCreateEvent is 1 for the create event, else 0. */
public class EventRecord {
    public final RetryTask event;
    public final int isCreateEvent;

    public EventRecord(RetryTask event, int isCreateEvent) {
        this.event = event;
        this.isCreateEvent = isCreateEvent;
    }
}
