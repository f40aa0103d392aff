package analytics;

/**
 * A plain event posted on the EventBus.
 */
public final class TrackEvent {
    public String category;
    public String action;
    public DeviceInfo deviceId;
}
