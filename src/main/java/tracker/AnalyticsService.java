/*
 * Declares the contract of an event-tracking client: setup from a Context and InitConfig, event
 * submission as JSON, Bundle, TrackEvent or a name with priority, view and activity tracking,
 * session and user identity, request headers and server settings, and observer and listener
 * registration. The interface only fixes signatures and nullability, so each implementation
 * decides threading, storage and call order. Getters marked @NonNull commit every implementation
 * to a non-null result, and the @Deprecated methods are still part of the contract that
 * implementations must provide.
 */
package tracker;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import privacy.PrivacyListener;
import storage.KeyValueStore;
import storage.StorageListener;
import session.SessionManager;
import network.NetClient;
import callback.JsonCallback;
import lifecycle.LifecycleHandler;

import org.json.JSONException;
import org.json.JSONObject;

public interface AnalyticsService {

    @Deprecated
    boolean isDebug();

    @AnyThread
    void registerOaidObserver(@Nullable IOaidObserver observer);

    /**
     * Counterpart of unignoreEvent, which takes the same non-null event name.
     */
    void ignoreEvent(@NonNull String eventName);
    Map<String, String> getCustomParams();
    void removeDataObserver(IDataObserver observer);
    void sendPageView(JSONObject pageData);
    @NonNull
    JSONObject getHeaderParams();

    @NonNull
    String getServerUrl();
    void setQueryProvider(QueryProvider queryProvider);
    JSONObject getViewProperties(View view);

    void setTimestamp(Long timestamp);

    @Nullable
    InitConfig getInitConfig();
    void setPackage(String packageName);
    /**
     * The outcome comes back through the IDBindCallback rather than a return value, so callers
     * handle it in the callback.
     */
    void bindUserIdentity(Map<String, String> identity, IDBindCallback callback);

    void sendEvent(JSONObject event);

    void bindViewData(Object data, String eventName);
    /**
     * The TimedCallback gets onStart, long-valued onProgress and a nullable JSON result in
     * onFinish.
     */
    void scheduleTask(int delay, TimedCallback callback);
    void trackDialog(Dialog dialog, String properties);

    boolean isPaused();
    void bindPageData(Object data, JSONObject pageData);
    void trackActivityEvent(Activity activity, JSONObject properties);

    void setAppName(String appName);
    @Deprecated void setLegacyMode(boolean enable);
    void setAccount(Account account);
    @NonNull
    String getAbSdkVersion();

    @Deprecated
    String getAid();

    @NonNull
    String getAppId();

    Context getContext();

    @NonNull
    String getDid();

    @NonNull
    NetClient getNetClient();

    @NonNull
    String getSessionId();

    @NonNull
    String getUserID();
    void trackViewClick(View view);
    /**
     * Like initTracker, but it also receives an Activity; in both methods the Context and
     * InitConfig must be non-null.
     */
    void initWithActivity(@NonNull Context context, @NonNull InitConfig initConfig, Activity activity);
    void trackGesture(float x, float y, String direction);
    void trackBundleEvent(@NonNull String eventName, @Nullable Bundle bundle);

    void addEventListener(EventCallback listener);
    boolean isViewTracked(View view);
    void resetSession();
    void setProcessName(@NonNull String process);
    KeyValueStore getKeyValueStore(@NonNull String name);

    /**
     * Accepts Object values, whereas setHeaders accepts only String values.
     */
    void addHeaderMap(HashMap<String, Object> params);
    void trackEvent(TrackEvent event);
    boolean isStarted();

    void setEventFilter(EventFilter filter);
    void ignoreClasses(Class<?>... classes);
    void bindContext(@NonNull Context context);

    boolean isAutoTrackEnabled();
    @Nullable LifecycleHandler getLifecycleHandler();
    String getDomainName();
    boolean isSessionStarted();
    void setPrivacyListener(PrivacyListener privacyListener);
    void updateHeader(JSONObject headerFields);
    @Nullable JSONObject getLastEvent();

    void setSessionTimeout(long timeout);
    void setUserUniqueId(@Nullable String userId);
    void trackActivityResume(@NonNull Activity activity, int activityHash);
    void sendWithCallback(JSONObject eventData, JsonCallback callback);
    /**
     * The LogLevel argument is the two-constant enum whose codes are 0 and 1.
     */
    String requestSignature(Context context, String signKey, boolean includeDevice, LogLevel level);

    /**
     * Registers an EventCallback and a ResultCallback as a pair; removeEventCallbacks takes the
     * same pair.
     */
    void setEventCallbacks(EventCallback eventCallback, ResultCallback resultCallback);
    void removeSessionListener(SessionListener listener);
    void removeEventCallbacks(EventCallback eventCallback, ResultCallback resultCallback);
    boolean isRunning();

    boolean isInitialized();
    void removeOaidObserver(@Nullable IOaidObserver observer);
    void pauseTracking();
    void resumeTracking();
    void unignoreEvent(@NonNull String eventName);
    void setDynamicParam(String key, Object value);
    void setUserIdentity(String name);
    void setEncryptEnabled(boolean enabled);
    void setAbConfig(JSONObject config);
    void initTracker(@NonNull Context context, @NonNull InitConfig initConfig);
    void sendWithFilter(JSONObject eventData, JsonCallback callback);

    boolean isClassTracked(Class<?> clazz);
    SessionManager getSessionManager();
    /**
     * Declares five checked exceptions, four from reflection plus JSONException, so every caller
     * must catch or rethrow all of them.
     */
    void handleDeepLink(Uri deepLink) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;
    void setRegion(String region);

    void setLifecycleHandler(@NonNull LifecycleHandler handler);

    void setStorageListener(StorageListener listener);

    void setCustomProperty(@NonNull String key, @NonNull String value);

    void setUserAgent(String userAgent);

    void setViewParams(View view, JSONObject properties);

    <T> T getConfig(String key, T defaultValue, Class<T> clazz);

    @Nullable
    TrackEvent getTrackEvent();

    void trackCustomEvent(@NonNull String eventName, @Nullable JSONObject properties);

    /**
     * Matches EventCallback.onEventV3 exactly, so events handled here can be passed unchanged to
     * EventCallback listeners.
     */
    void onEventV3(@NonNull String eventName, @Nullable JSONObject params);

    void setAdEventGenerator(AdEventGenerator adEventGenerator);

    @Nullable
    AdEventGenerator getAdEventGenerator();

    void setSource(@NonNull String source);
    @NonNull String getUtmSource();
    void stopTracking();

    void addSessionListener(SessionListener listener);

    @NonNull
    String getDeviceModel();
    void trackActivityStart(Activity activity);
    void setAutoPageTrack(boolean enable);
    void registerObject(Object obj);
    void setEventListener(EventCallback eventCallback);

    /**
     * Both the name and the value may be null, according to the annotations.
     */
    void setUserProperty(@Nullable String name, @Nullable String value);

    boolean isNetworkAvailable();

    void setViewName(@NonNull View view, @NonNull String name);

    void setHeaders(Map<String, String> headers);

    @NonNull String getUserAgent();

    void setDomain(@NonNull String domain);

    void setAbSwitch(boolean enabled, String key);

    /**
     * A single boolean covers every name in the list.
     */
    void setBlockedEvents(List<String> eventNames, boolean block);

    void sendNamedEvent(String eventName, JSONObject properties);

    EventFilter getEventFilter();
    @NonNull String getChannel();

    void setBaseUrl(@NonNull String baseUrl);

    @NonNull String getUtmMedium();

    void trackBundleEventWithPriority(@NonNull String eventName, @Nullable Bundle bundle, int priority);

    void ignoreActivities(Class<?>... activities);

    void setViewTag(View view, String tag);

    void setLogEnabled(boolean enabled);

    void trackViewImp(View view);
    void setViewId(@NonNull View view, @NonNull String id);

    void bindAppContext(@NonNull Context context);

    void setGlobalParams(JSONObject params);

    @Nullable <T> T getConfigValue(String key, T defaultValue);

    @NonNull String getUtmCampaign();

    void start();

    void flush();

    void startWithParams(Context context, Map<String, String> params, boolean isAuto, LogLevel level);

    void sendEventWithPriority(@NonNull String eventName, @Nullable JSONObject properties, int priority);

    void sendImmediately(JSONObject eventData);

    void addDataObserver(IDataObserver observer);

    void setViewProperties(View view, JSONObject properties);

}
