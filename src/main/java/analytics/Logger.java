package analytics;

import android.util.Log;

final class Logger {
    private static final String TAG = "AnalyticsSdk";

    private Logger() {
    }

    static void info(String msg) {
        try {
            Log.i(TAG, String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    static void debug(String msg) {
        try {
            Log.d(TAG, String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    static void warn(String msg) {
        try {
            Log.w(TAG, String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    static void error(String msg, Throwable tr) {
        try {
            Log.e(TAG, String.valueOf(msg), tr);
        } catch (Throwable ignored) {
        }
    }
}
