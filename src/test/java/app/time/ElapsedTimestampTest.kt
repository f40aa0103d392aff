/*
 * Checks that ElapsedTimestamp fixes its moment at construction. After the boot clock moves 5 s,
 * text shows the creation instant (now minus 5000 ms) in the given zone to the millisecond. An
 * hour later, text and millis are unchanged.
 */
package app.time

import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class ElapsedTimestampTest {
    @Test
    fun marksCreationTimeInItsZoneOnce() {
        val zone = TimeZone.getTimeZone("Pacific/Chatham")
        val ts = ElapsedTimestamp(BootClock(), zone)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        val before = System.currentTimeMillis()
        val text = ts.text
        val after = System.currentTimeMillis()
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply { timeZone = zone }
        val made = fmt.parse(text).time
        // Parsing and then re-formatting must give the same text, which pins the exact pattern.
        assertEquals(fmt.format(made), text)
        assertTrue(made in before - 5000..after - 5000)
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        assertEquals(text, ts.text)
        assertEquals(made.toDouble(), ts.millis, 0.0)
    }
}
