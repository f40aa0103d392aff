package analytics;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Session bookkeeping: init starts a session, a pause hands the service to the pause handler
 * (which ends the session), and the next resume after an end starts a new one.
 */
final class LifecycleReporter {
    // The pause handler ignores the what code.
    private static final int MSG_PAUSE = 1;

    private LifecycleReporter() {
    }

    static void reportInit(DeviceInfo service) {
        try {
            SdkContext.sessionState = 1;
            SdkContext.sessionEnded.set(false);
        } catch (Throwable ignored) {
        }
    }

    static void reportPaused(Activity activity, DeviceInfo service) {
        try {
            Handler handler = AnalyticsSdk.getPauseHandler();
            if (handler != null) {
                Message.obtain(handler, MSG_PAUSE, service).sendToTarget();
            }
        } catch (Throwable ignored) {
        }
    }

    static void reportIdle(Activity activity, DeviceInfo service) {
        try {
            // Only the caller that flips the flag back starts the new session.
            if (SdkContext.sessionEnded.compareAndSet(true, false)) {
                SdkContext.sessionState = 1;
            }
        } catch (Throwable ignored) {
        }
    }
}
