package analytics;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide SDK state.
 */
final class SdkContext {
    static Context appContext;
    /**
     * 0 before the first session, 1 in a session, 2 after its end.
     */
    static volatile int sessionState = 0;
    static final AtomicBoolean sessionEnded = new AtomicBoolean(false);
    static boolean reportUncaughtExceptions;

    static volatile String appKey;
    static volatile String appId;
    static volatile String channelId;

    private SdkContext() {
    }

    static void setAppKey(String key, DeviceInfo service) {
        try {
            appKey = key;
            if (service != null) {
                DeviceInfo.current = service;
            }
        } catch (Throwable ignored) {
        }
    }

    static void setAppInfo(String id, String channel, DeviceInfo service) {
        try {
            appId = id;
            channelId = channel;
            if (service != null) {
                DeviceInfo.current = service;
            }
        } catch (Throwable ignored) {
        }
    }
}
