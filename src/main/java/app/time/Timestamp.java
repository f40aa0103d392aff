package app.time;

/**
 * A point in time as milliseconds and as text.
 */
public interface Timestamp {
    Double getMillis();
    String getText();
}
