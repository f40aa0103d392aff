/*
 * Lazily created singleton whose class initializer registers an instance with the EventBus.
 */
package analytics;

public class StartupTask {

    private static volatile StartupTask instance = null;
    private static boolean initialized = false;
    private static boolean ready = false;

    static {
        try {
            //注册EventBus
            EventBus.getInstance().register(StartupTask.getInstance());
        } catch (Throwable ignored) {
        }
        // These resets run after registration, so the next getInstance call builds a new object
        // rather than returning the registered one.
        instance = null;
        initialized = false;
        ready = false;
    }

    private StartupTask() {
    }

    public static StartupTask getInstance() {
        if (instance == null) {
            synchronized (StartupTask.class) {
                if (instance == null) {
                    instance = new StartupTask();
                }
            }
        }

        return instance;
    }

}
