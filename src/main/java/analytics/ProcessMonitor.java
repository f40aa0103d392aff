package analytics;

/**
 * Checks once whether this is the app's main process and keeps the answer.
 */
final class ProcessMonitor {
    private static volatile Boolean mainProcess;

    private ProcessMonitor() {
    }

    static void check() {
        try {
            if (mainProcess == null && SdkContext.appContext != null) {
                mainProcess = Utils.isMainProcess(SdkContext.appContext);
            }
        } catch (Throwable ignored) {
        }
    }
}
