/*
 * Turns numeric ids into TrackEvents through the builder, so id 42 gives a TrackEvent whose event
 * is "42".
 */
package event;

import tracker.TrackEvent;

/**
 * Builds TrackEvents from numeric event ids.
 */
public class EventFactory {

    /**
     * The event field holds the id's decimal text; every other field stays null.
     */
    public static TrackEvent create(int eventId) {
        return new TrackEvent.Builder()
                .setEvent(String.valueOf(eventId))
                .build();
    }
}
