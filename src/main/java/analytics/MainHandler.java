package analytics;

import android.os.Handler;
import android.os.Looper;

final class MainHandler {
    static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Runnable WAKE = new Runnable() {
        @Override
        public void run() {
        }
    };

    private MainHandler() {
    }

    /**
     * Wakes the main looper so work already posted to handler gets delivered; never waits for it.
     */
    static void flush() {
        try {
            handler.post(WAKE);
        } catch (Throwable ignored) {
        }
    }
}
