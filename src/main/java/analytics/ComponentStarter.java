package analytics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marks, once, that the SDK's components have been started.
 */
final class ComponentStarter {
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private ComponentStarter() {
    }

    static void start() {
        try {
            if (started.compareAndSet(false, true)) {
                Logger.debug("components started");
            }
        } catch (Throwable ignored) {
        }
    }
}
