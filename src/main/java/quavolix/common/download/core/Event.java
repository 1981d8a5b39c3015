/*
 * Carries a download outcome as an unchecked exception so DownloadCommand can unwind through
 * nested loops; happen() always throws, and the message carries detail such as "404".
 */
package quavolix.common.download.core;

public class Event extends RuntimeException {
    private EventType eventType;

    public Event(EventType eventType, String message) {
        super(message);
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return this.eventType;
    }

    public static void happen(EventType eventType, String message) throws Event {
        throw new Event(eventType, message);
    }

    @Override
    public String toString() {
        return "Event:" + this.eventType;
    }
}
