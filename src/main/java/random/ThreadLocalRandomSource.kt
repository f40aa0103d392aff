/*
 * Supplies RandomBase with the calling thread's own ThreadLocalRandom on each call.
 */
package random

import platform.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomBase() {
    override fun javaRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
