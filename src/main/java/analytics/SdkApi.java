package analytics;

import android.content.Context;

public interface SdkApi {
    void init(Context context, String appId, String channelId, String appKey, DeviceInfo service);

    void setReportUncaughtExceptions(boolean reportUncaughtExceptions);
}
