/*
 * Base class that owns a JSONObject for subclasses to fill through putIfNotEmpty.
 */
package analytics;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonPayload {
  protected JSONObject json = new JSONObject();
  /**
   * Skips null values and JSONObject or JSONArray values with no entries; any other value,
   * including an empty string, is put.
   */
  protected void putIfNotEmpty(String key, Object value) {
    if (value == null) return;
    // Errors from put, such as a NaN or infinite number, are swallowed and the key is not written.
    try {
      if (isEmptyContainer(value)) return;
      json.put(key, value);
    } catch (Throwable ignored) {}
  }
  protected boolean isEmptyContainer(Object object) {
    boolean result = false;
    if (object instanceof JSONObject) {
      JSONObject jsonObject = (JSONObject) object;
      if (jsonObject.length() <= 0) {
        result = true;
      }
    } else if (object instanceof JSONArray) {
      JSONArray jsonArray = (JSONArray) object;
      if (jsonArray.length() <= 0) {
        result = true;
      }
    }
    return result;
  }
}
