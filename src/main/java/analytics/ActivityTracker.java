package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Resume and pause go to LifecycleReporter, as the pre-ICS activity manager proxy does with
 * activityIdle and activityPaused. Before init the service falls back to DeviceInfo.DEFAULT.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static DeviceInfo service() {
        DeviceInfo service = DeviceInfo.current;
        return service != null ? service : DeviceInfo.DEFAULT;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            LifecycleReporter.reportIdle(activity, service());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            LifecycleReporter.reportPaused(activity, service());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
