/*
 * Hooks for the start of a task, its long-valued progress, and a nullable JSON result.
 */
package tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface TimedCallback {

    void onStart();

    void onProgress(long progress);

    void onFinish(@Nullable JSONObject result);
}
