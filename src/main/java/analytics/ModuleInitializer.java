package analytics;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Module start: registers the CellLocationListener once. A PhoneStateListener delivers on the
 * looper of the thread that creates it, so it is created and registered on the main thread.
 */
final class ModuleInitializer {
    private static final AtomicBoolean registered = new AtomicBoolean(false);
    // Kept so the listener stays reachable while registered.
    private static CellLocationListener cellListener;

    private ModuleInitializer() {
    }

    static void init() {
        try {
            if (!registered.compareAndSet(false, true)) {
                return;
            }
            Runnable register = new Runnable() {
                @Override
                public void run() {
                    registerCellListener();
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                register.run();
            } else {
                MainHandler.handler.post(register);
            }
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    private static void registerCellListener() {
        try {
            Context context = SdkContext.appContext;
            if (context == null) {
                return;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return;
            }
            CellLocationListener listener = new CellLocationListener();
            // Throws SecurityException without a location permission; swallowed below.
            tm.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION);
            cellListener = listener;
        } catch (Throwable e) {
            Logger.debug("cell location listener not registered: " + e.getMessage());
        }
    }
}
