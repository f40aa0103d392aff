package analytics;

import java.util.Map;

import org.json.JSONObject;

import cn.thinkingdata.analytics.TDAnalytics;

/**
 * The app's event tracking: each event goes to TDAnalytics, its params as JSON properties.
 */
public final class Analytics {
    public static final Analytics instance = new Analytics();

    private Analytics() {
    }

    public void track(String name) {
        track(name, null);
    }

    public void track(String name, Map<String, String> params) {
        TDAnalytics.track(name, params == null ? null : new JSONObject(params));
    }
}
