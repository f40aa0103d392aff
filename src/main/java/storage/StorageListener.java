package storage;

/**
 * Named by tracker.AnalyticsService; no member of it is called yet.
 */
public interface StorageListener {
}
