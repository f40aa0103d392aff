/*
 * Report settings: the reporter defaults to null and the mode defaults to IMMEDIATELY.
 */
package analytics;

public class ReportConfig {
  public enum ReportMode {
    IMMEDIATELY (0),
    HIGH (1);

    private final int value;

    ReportMode(int value) {
      this.value = value;
    }
  }

  public DeviceInfo reporter = null;
  public ReportMode mode = ReportMode.IMMEDIATELY;
}
