/*
 * The constructor builds a JSON description of the SDK from fixed numbers and strings plus the
 * static framework and from values.
 */
package analytics;

public class SdkInfo extends JsonPayload {
  private final String platform = "Android";
  private static String framework = "";
  private static int from = 4;

  public SdkInfo() {

    // 添加子模块版本号
    putIfNotEmpty("version", 5);
    putIfNotEmpty("minorVersion", 0);
    // 增加build版本号
    putIfNotEmpty("build", 16);
    // 增加jobNum版本号
    if (!Utils.isEmpty("2378")) {
      // If parsing fails, jobNum is left out and the rest of the fields are still added.
      try {
        putIfNotEmpty("jobNum", Integer.parseInt("2378"));
      } catch (Throwable ignored) {}
    }
    // 增加partner字段
    putIfNotEmpty("partner", "SaaS");
    // 增加平台
    putIfNotEmpty("platform", platform);
    // 增加类型
    putIfNotEmpty("type", "TalkingData");
    // 增加framework
    putIfNotEmpty("framework", framework);
    // from is written only when it is positive; it starts at 4.
    if (from > 0) {
      putIfNotEmpty("from", from);
    }
  }


  /**
   * Changes a static field, so only SdkInfo objects built afterwards pick up the new framework;
   * JSON already built keeps its old value.
   */
  public void setFramework(String framework) {
    SdkInfo.framework = framework;
  }
}
