/*
 * Reports an outcome through success, failure and completion hooks, each taking nullable JSON.
 */
package tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ResultCallback {
    void onSuccess(@Nullable JSONObject payload);

    void onFailure(@Nullable JSONObject error);

    void onComplete(@Nullable JSONObject result);
}
