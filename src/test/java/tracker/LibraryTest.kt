/*
 * Checks that TrackEvent.fromId turns a numeric id into an event whose event text is that number
 * and whose name is null, and that ThreadLocalRandomSource gives the very object
 * ThreadLocalRandom.current() returns.
 */
package tracker

import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import random.ThreadLocalRandomSource

class LibraryTest {
    @Test
    fun fromIdBuildsEventThroughFactory() {
        val e = TrackEvent.fromId(1024)
        assertEquals("1024", e.event)
        assertNull(e.name)
    }

    @Test
    fun randomSourceIsTheCallingThreadsGenerator() {
        // On JDK 17 current() is one shared object whose state lives in the calling Thread.
        assertSame(ThreadLocalRandom.current(), ThreadLocalRandomSource().javaRandom())
    }
}
