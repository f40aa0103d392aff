/*
 * Notified with a numeric session id and a non-null event name.
 */
package tracker;

import androidx.annotation.NonNull;

public interface SessionListener {
    void onSessionEvent(long sessionId, @NonNull String eventName);
}
