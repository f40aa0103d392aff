/*
 * Returns the caller's text and millis unchanged, and nothing checks that the two agree or that
 * either is non-null.
 */
package app.time;

public class FixedTimestamp implements Timestamp {
    private final Double millis;
    private final String text;

    public FixedTimestamp(String text, Double millis) {
        this.text = text;
        this.millis = millis;
    }

    @Override
    public Double getMillis() {
        return millis;
    }

    @Override
    public String getText() {
        return text;
    }
}
