/*
 * Callback that receives an event name and optional JSON parameters.
 */
package tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventCallback {
    void onEventV3(@NonNull String eventName, @Nullable JSONObject params);
}
