package app.time;

import android.os.SystemClock;

import java.util.Date;

/**
 * Turns SystemClock.elapsedRealtime() readings into wall-clock dates.
 */
public class BootClock {

    /**
     * The wall-clock time of the reading: now minus the time elapsed since it was taken. A later
     * change of the wall clock moves the result with it.
     */
    public Date toDate(long elapsedMillis) {
        long sinceReading = SystemClock.elapsedRealtime() - elapsedMillis;
        return new Date(System.currentTimeMillis() - sinceReading);
    }
}
