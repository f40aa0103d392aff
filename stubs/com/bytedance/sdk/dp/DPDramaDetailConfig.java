/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

/**
 * Settings of a drama detail page. The setters return this config, so calls can be chained.
 */
public class DPDramaDetailConfig {

    /**
     * Called when the viewer enters a drama from the home list, in place of opening the SDK's own
     * detail page.
     */
    public interface IEnterDelegate {
        void onEnter(Context context, DPDrama drama, int index);
    }

    private final String mode;
    private int lockSet;
    private int freeSet;
    private IDPAdListener adListener;
    private IDPDramaListener listener;
    private IEnterDelegate enterDelegate;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig lockSet(int lockSet) {
        this.lockSet = lockSet;
        return this;
    }

    public DPDramaDetailConfig freeSet(int freeSet) {
        this.freeSet = freeSet;
        return this;
    }

    public DPDramaDetailConfig adListener(IDPAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DPDramaDetailConfig setEnterDelegate(IEnterDelegate enterDelegate) {
        this.enterDelegate = enterDelegate;
        return this;
    }

    IDPDramaListener getListener() {
        return listener;
    }

    IEnterDelegate getEnterDelegate() {
        return enterDelegate;
    }
}
