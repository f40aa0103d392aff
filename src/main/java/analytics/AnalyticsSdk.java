/*
 * Initializes the analytics SDK once and routes events through two background handler threads that
 * exist as soon as the class loads. App and channel ids come from the init arguments, manifest
 * meta-data and an asset. init stores configuration, hooks activity lifecycle events and schedules
 * a background task that queues an init payload. Pause messages sent to the pause handler become
 * session-end payloads while SdkContext.sessionState is 1. Each EventPayload message reaching the
 * processing handler is posted to the EventBus. State lives in static fields and SdkContext, so
 * the handlers work before any instance exists.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * SDK entry point. Events pass through two handler threads at Android's urgent display priority,
 * the one Thread.MAX_PRIORITY maps to: one posts payloads to the EventBus, the other turns pause
 * messages into session-end payloads.
 */
public final class AnalyticsSdk implements SdkApi {
    private static final HandlerThread processingThread = new HandlerThread("ProcessingThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
    private static final HandlerThread pauseThread = new HandlerThread("PauseEventThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
    /**
     * Set only at the end of a successful init pass; every early return leaves it false, so a
     * later init call can try again.
     */
    public static volatile boolean initialized = false;
    static boolean trackingEnabled;
    public static ActivityTracker activityTracker;
    private static volatile AnalyticsSdk instance = null;
    private static String appId;
    private static String channelId;
    public static String appKey;
    private static Handler pauseHandler = null;
    private static boolean lifecycleHooked = false;
    private static Handler processingHandler = null;

    static {
        // Each thread is started before its handler is built, because getLooper blocks until that
        // thread's looper is ready.
        processingThread.start();

        processingHandler = new Handler(processingThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // These two calls run for every message, whatever its what code or object, before
                // the type test below.
                ThreadStarter.start();
                ProcessMonitor.check();
                Object obj = msg.obj;
                // Only EventPayload objects go on; the what code (101 for init, 102 for session
                // end) is never read here.
                if (!(obj instanceof EventPayload)) {
                    return;
                }
                try {
                    // Any throwable from posting is swallowed so this looper thread keeps handling
                    // later messages.
                    EventBus.getInstance().post(obj);
                } catch (Throwable ignored) {
                }
            }
        };

        pauseThread.start();

        pauseHandler = new Handler(pauseThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // msg.obj must be a DeviceInfo; anything else throws ClassCastException, which
                    // the catch absorbs, and the message is dropped.
                    DeviceInfo service = (DeviceInfo) msg.obj;
                    // Only state 1 yields a session end, and the switch to state 2 means a
                    // repeated pause message produces no second payload.
                    if (SdkContext.sessionState == 1) {
                        EventPayload payload = new EventPayload();
                        payload.data.put("apiType", 11);
                        payload.data.put("occurTime", String.valueOf(System.currentTimeMillis()));
                        payload.data.put("sessionEnd", 1);
                        payload.data.put("service", service);
                        // Handed to the processing thread, which posts it to the EventBus.
                        Message message = Message.obtain(getProcessingHandler(), 102, payload);
                        message.sendToTarget();
                        SdkContext.sessionEnded.set(true);
                        SdkContext.sessionState = 2;
                    }
                } catch (Exception ignored) {
                }
            }
        };
    }

    /**
     * Each construction overwrites the static instance, so calling new displaces whatever
     * getInstance returned before.
     */
    public AnalyticsSdk() {
        instance = this;
    }

    static synchronized AnalyticsSdk getInstance() {
        if (instance == null) {
            synchronized (AnalyticsSdk.class) {
                if (instance == null) {
                    instance = new AnalyticsSdk();
                }
            }
        }
        return instance;
    }

    static Handler getPauseHandler() {
        return pauseHandler;
    }

    public static Handler getProcessingHandler() {
        return processingHandler;
    }

    @Override
    public void init(Context context, String appId, String channelId, String appKey, DeviceInfo service) {
        try {
            // Each precondition failure logs and returns before initialized is touched.
            if (context == null) {
                Logger.info("Init failed Context is null");
                return;
            }

            if (!Utils.hasPermission(context, "android.permission.INTERNET")) {
                Logger.debug("[SDKInit] Permission \"android.permission.INTERNET\" is needed.");
                return;
            }

            if (service == null) {
                Logger.debug("Failed to initialize!");
                return;
            }

            try {
                // Any call after a successful init returns here without changing anything.
                if (initialized) {
                    return;
                }

                SdkContext.appContext = context.getApplicationContext();
                AnalyticsSdk.appId = appId;
                AnalyticsSdk.channelId = channelId;
                AnalyticsSdk.appKey = appKey;

                // Ids are resolved in order: argument, then manifest meta-data, then the
                // ChannelConfig.json asset for the channel only; each step overrides the previous
                // one only when non-empty. Example: channelId "a", meta TD_CHANNEL_ID "b", asset
                // text "c" gives "c"; with an empty asset it stays "b".
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String id = Utils.getMetaString(metaData, "TD_APP_ID");
                String cid = Utils.getMetaString(metaData, "TD_CHANNEL_ID");
                AnalyticsSdk.appId = Utils.isEmpty(id) ? AnalyticsSdk.appId : id;
                AnalyticsSdk.channelId = Utils.isEmpty(cid) ? AnalyticsSdk.channelId : cid;

                // The app key reaches SdkContext before the appId check, so it is stored even when
                // init then returns for a missing appId.
                SdkContext.setAppKey(AnalyticsSdk.appKey, service);

                String channel = Utils.readAsset(context, "ChannelConfig.json");
                AnalyticsSdk.channelId = Utils.isEmpty(channel) ? AnalyticsSdk.channelId : channel;

                if (Utils.isEmpty(AnalyticsSdk.appId)) {
                    Logger.debug("[SDKInit] TD AppId is null");
                    return;
                }
                // The trimmed value is what SdkContext, ConfigLoader and the queued init payload
                // all receive.
                AnalyticsSdk.appId = AnalyticsSdk.appId.trim();

                SdkContext.setAppInfo(AnalyticsSdk.appId, AnalyticsSdk.channelId, service);

                ComponentStarter.start();

                ConfigLoader.getInstance().load(AnalyticsSdk.appId, AnalyticsSdk.channelId, service);

                // registerActivityCallbacks reads SdkContext.appContext, so it must stay after
                // that field is set above.
                registerActivityCallbacks(context);

                ModuleInitializer.init();

                // initialized becomes true as soon as this task is scheduled, not when it
                // finishes.
                Utils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calling getInstance forces StartupTask's class initializer, which
                            // registers a listener with the EventBus before the init payload is
                            // posted.
                            StartupTask.getInstance();

                            EventPayload payload = new EventPayload();
                            payload.data.put("apiType", 1);
                            // Null ids become empty strings, so these keys never carry null.
                            payload.data.put("appId", AnalyticsSdk.appId != null ? AnalyticsSdk.appId : "");
                            payload.data.put("channelId", AnalyticsSdk.channelId != null ? AnalyticsSdk.channelId : "");
                            payload.data.put("service", service);
                            payload.data.put("action", "init");
                            Message message = Message.obtain(getProcessingHandler(), 101, payload);
                            message.sendToTarget();
                            MainHandler.flush();
                            // Only the main process calls reportInit; other processes still queue
                            // the init payload.
                            if (Utils.isMainProcess(SdkContext.appContext)) {
                                LifecycleReporter.reportInit(service);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                });

                initialized = true;
            } catch (Throwable e) {
                Logger.error("[SDKInit] Failed to initialize!", e);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setReportUncaughtExceptions(boolean reportUncaughtExceptions) {
        try {
            // No initialized check, so the flag can be set before or after init.
            SdkContext.reportUncaughtExceptions = reportUncaughtExceptions;
            Logger.info(" setReportUncaughtExceptions: " + reportUncaughtExceptions);
        } catch (Throwable ignored) {

        }
    }

    @SuppressWarnings("deprecation")
    private void registerActivityCallbacks(final Context context) {
        // API 14 and up use Application lifecycle callbacks; older releases fall back to a proxy
        // callback on the activity manager.
        if (Utils.isApiAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            try {
                Application application = null;
                // Reads the context that init stored from getApplicationContext, not the argument.
                Context ctx = SdkContext.appContext;
                if (ctx instanceof Activity) {
                    application = ((Activity) ctx).getApplication();
                } else if (ctx instanceof Application) {
                    application = (Application) ctx;
                }
                // lifecycleHooked stops a second call from registering another tracker; if neither
                // cast applies, nothing is registered and the flag stays false.
                if (null != application && !lifecycleHooked) {
                    activityTracker = new ActivityTracker();
                    application.registerActivityLifecycleCallbacks(activityTracker);
                    lifecycleHooked = true;
                }
            } catch (Throwable ignored) {
            }
        } else {
            // older platforms: hook the activity manager proxy instead of lifecycle callbacks
            ProxyCallback proxyCallback = new ProxyCallback() {
                @Override
                public void invoke(Object proxy, Method method, Object[] args) {
                    String methodName = method.getName();
                    // Reports only when the context given to init is an Activity, always for that
                    // same activity and with DeviceInfo.DEFAULT rather than init's service.
                    if (context instanceof Activity) {
                        if (methodName.equalsIgnoreCase("activityPaused")) {
                            LifecycleReporter.reportPaused((Activity) context, DeviceInfo.DEFAULT);
                        } else if (methodName.equalsIgnoreCase("activityIdle")) {
                            LifecycleReporter.reportIdle((Activity) context, DeviceInfo.DEFAULT);
                        }
                    }
                }

                @Override
                public void afterInvoke(Object proxy, Method method, Object[] args, Object result) {

                }
            };

            try {
                // If registerProxy throws, the failure is only logged and lifecycleHooked stays
                // false.
                Utils.registerProxy(Class.forName("android.app.ActivityManagerNative"), proxyCallback, "gDefault", "android.app.IActivityManager");
                lifecycleHooked = true;
            } catch (Throwable e) {
                Logger.debug("registerActivityLifecycleListener " + e.getMessage());
            }
        }
    }

    /**
     * Mutable key/value holder; apiType marks the event kind, 1 for init and 11 for session end in
     * this class.
     */
    public static class EventPayload {
        public HashMap<String, Object> data;

        public EventPayload() {
            this.data = new HashMap<>();
        }
    }
}
