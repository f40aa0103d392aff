/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * Playback and unlock events of a drama page. Every method does nothing unless overridden. The
 * stand-in's detail page calls onDPVideoPlay each time it resumes.
 */
public abstract class IDPDramaListener {

    public void onRewardDialogShow(Map<String, Object> data) {
    }

    public void onUnlockDialogAction(String action, Map<String, Object> data) {
    }

    public void onDPVideoPlay(Map<String, Object> data) {
    }

    public void onDPVideoCompletion(Map<String, Object> data) {
    }
}
