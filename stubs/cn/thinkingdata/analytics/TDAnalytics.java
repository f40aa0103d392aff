/*
 * Plain stand-in for the outside analytics service SDK (package cn.thinkingdata.analytics),
 * written from this project's calls alone: no package registry here serves that SDK. It holds only
 * the members the project calls and sends nothing anywhere; it logs each event instead.
 */
package cn.thinkingdata.analytics;

import android.util.Log;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Logs each event through android.util.Log.i under the tag "TDAnalytics".
 */
public final class TDAnalytics {

    private static final String TAG = "TDAnalytics";

    private TDAnalytics() {
    }

    /**
     * Logs "track &lt;eventName&gt; &lt;properties&gt;", the properties as JSON text, "{}" when
     * null.
     */
    public static void track(String eventName, JSONObject properties) {
        String json = properties == null ? "{}" : properties.toString();
        Log.i(TAG, "track " + eventName + " " + json);
    }

    /**
     * Logs "trackViewScreen &lt;simple class name of the fragment&gt;".
     */
    public static void trackViewScreen(Fragment fragment) {
        String name = fragment == null ? "null" : fragment.getClass().getSimpleName();
        Log.i(TAG, "trackViewScreen " + name);
    }
}
