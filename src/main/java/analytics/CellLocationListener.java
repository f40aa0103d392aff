/*
 * Turns cell location updates into a location code (the GSM LAC or the CDMA network id) and may
 * post an "env"/"cellUpdate" tracking event on MainHandler's handler. onCellLocationChanged stores
 * the code and queues reportCellChange's runnable. The runnable decides whether to report. It
 * reports only when the code is above 1, differs from the last reported code, and more than three
 * minutes have passed since the last report. The timing and last-code fields are changed only
 * inside that runnable.
 */
package analytics;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * 位置监听器
 */

final class CellLocationListener extends PhoneStateListener {
    /**
     * Written by the callback and read later by the queued runnable, so the runnable checks
     * whatever code is current when it runs.
     */
    int locationCode;

    long lastUpdateTime = 0;
    long lastReportTime = 0;
    /**
     * Starting at 0 means the first valid code, which must be above 1, always counts as a change.
     */
    int lastReportedCode = 0;

    private void reportCellChange() {
        try {
            MainHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 记录更新时间
                        lastUpdateTime = System.currentTimeMillis();
                        // 当位置码本次和上次不同、位置码必须大于1（表示有效码）、并且距离上次定位事件已达3分钟，事件上报
                        if (locationCode != lastReportedCode && locationCode > 1 && (lastUpdateTime - lastReportTime > 3 * 60 * 1000)) {

                            // The event does not carry the location code itself, only its
                            // category, action and device info.
                            TrackEvent event = new TrackEvent();
                            event.category = "env";
                            event.action = "cellUpdate";
                            event.deviceId = DeviceInfo.current;
                            EventBus.getInstance().post(event);
                            // 记录这次上报的时间
                            lastReportTime = lastUpdateTime;
                            // 记录这次上报的位置码
                            lastReportedCode = locationCode;
                        }
                    } catch (Throwable ignored) {}
                }
            });
        } catch (Throwable ignored) {}
    }

    /**
     * 位置改变监听
     *
     * @param location location
     */
    @Override
    public void onCellLocationChanged(CellLocation location) {
      try {
        // Exact class comparison: subclasses and other location types leave the code unchanged and
        // post nothing.
        if (location.getClass().equals(GsmCellLocation.class)) {
          locationCode = ((GsmCellLocation) location).getLac();
          reportCellChange();
        } else if (location.getClass().equals(CdmaCellLocation.class)) {
          locationCode = ((CdmaCellLocation) location).getNetworkId();
          reportCellChange();
        }
      } catch (Throwable ignored) {}
    }
}
