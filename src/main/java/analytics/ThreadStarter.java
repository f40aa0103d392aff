package analytics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marks, once, that the SDK's worker threads are running (it is called from the processing
 * thread).
 */
final class ThreadStarter {
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private ThreadStarter() {
    }

    static void start() {
        try {
            if (started.compareAndSet(false, true)) {
                Logger.debug("worker threads started");
            }
        } catch (Throwable ignored) {
        }
    }
}
