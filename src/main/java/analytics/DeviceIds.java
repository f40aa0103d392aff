/*
 * Holds four device identifiers in one lazily created instance. Each setter stores its value in a
 * field and also puts it into the inherited JSON under its own key.
 */
package analytics;

public class DeviceIds extends JsonPayload {
  private final String oaidKey = "oaid";
  private final String vaidKey = "vaid";
  private final String aaidKey = "aaid";
  private final String udidKey = "udid";

  private volatile String oaid = "";
  private volatile String aaid = "";
  private volatile String vaid = "";
  private volatile String udid = "";

  private volatile static DeviceIds instance = null;

  private DeviceIds() {
  }

  /**
   * Double-checked locking; the volatile instance field makes the fully built object visible to
   * other threads.
   */
  public static DeviceIds getInstance() {
    if (instance == null) {
      synchronized (DeviceIds.class) {
        if (instance == null) {
          instance = new DeviceIds();
        }
      }
    }
    return instance;
  }

  public String getOaid() {
    return oaid;
  }

  /**
   * Passing null sets the field to null but leaves any earlier JSON entry for this key in place.
   */
  public void setAaid(String aaid) {
    this.aaid = aaid;
    putIfNotEmpty(aaidKey, aaid);
  }

  public void setOaid(String oaid) {
    this.oaid = oaid;
    putIfNotEmpty(oaidKey, oaid);
  }

  public void setUdid(String udid) {
    this.udid = udid;
    putIfNotEmpty(udidKey, udid);
  }

  public void setVaid(String vaid) {
    this.vaid = vaid;
    putIfNotEmpty(vaidKey, vaid);
  }
}
