package app.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversions shared by the Timestamp classes.
 */
public class TimeFormat {

    /**
     * Epoch millis are the same in every zone, so the zone does not change the value.
     */
    public static Double toDouble(long millis, TimeZone timeZone) {
        return (double) millis;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS" in the given zone. Locale.US keeps the digits ASCII whatever the
     * default locale.
     */
    public static String formatDate(Date date, TimeZone timeZone) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        df.setTimeZone(timeZone);
        return df.format(date);
    }
}
