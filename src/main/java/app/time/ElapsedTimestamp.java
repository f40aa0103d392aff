/*
 * Records the elapsed-since-boot reading at construction and converts it to a wall-clock Date
 * through the BootClock only once. getMillis and getText both read that cached Date, so they
 * describe the same instant. getText formats it in the given zone.
 */
package app.time;

import android.os.SystemClock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElapsedTimestamp implements Timestamp {
    private final BootClock clock;
    private final TimeZone timeZone;
    private final long startMillis;
    private Date cachedDate;

    public ElapsedTimestamp(BootClock clock, TimeZone timeZone) {
        this.clock = clock;
        this.timeZone = timeZone;
        // The instant is fixed here at construction, not at the first getMillis or getText call.
        this.startMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Synchronized so that concurrent first calls convert and store only one Date.
     */
    private synchronized Date getDate() {
        if (this.cachedDate == null) {
            this.cachedDate = clock.toDate(startMillis);
        }

        return this.cachedDate;
    }

    @Override
    public Double getMillis() {
        long millis = getDate().getTime();
        return TimeFormat.toDouble(millis, timeZone);
    }

    @Override
    public String getText() {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            df.setTimeZone(timeZone);
            String text = df.format(getDate());

            // 验证格式是否正确
            String timestampRegex = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}";
            Pattern pattern = Pattern.compile(timestampRegex);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return text;
            } else {
                return TimeFormat.formatDate(getDate(), timeZone);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
