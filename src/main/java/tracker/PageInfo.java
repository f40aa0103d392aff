/*
 * Describes a page by its path and title and can render itself as JSON.
 */
package tracker;

import org.json.JSONObject;

public interface PageInfo {
    String path();
    String title();
    JSONObject toJson();
}
