/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * Ad events of a drama page. Every method does nothing unless overridden. The stand-in shows no
 * ads, so it calls none of them.
 */
public abstract class IDPAdListener {

    public void onRewardVerify(Map<String, Object> data) {
    }

    public void onSkippedVideo(Map<String, Object> data) {
    }

    public void onDPAdShow(Map<String, Object> adInfo) {
    }

    public void onDPAdFillFail(Map<String, Object> adInfo) {
    }

    public void onDPAdClicked(Map<String, Object> adInfo) {
    }

    public void onDPAdPlayStart(Map<String, Object> adInfo) {
    }

    public void onDPAdPlayComplete(Map<String, Object> adInfo) {
    }

    public void onDPAdRequestFail(int code, String msg, Map<String, Object> adInfo) {
    }
}
