/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

/**
 * Entry point: start marks the SDK started at once, on the caller's thread.
 */
public final class DPSdk {

    static final DramaWidgetFactory FACTORY = new DramaWidgetFactory();

    private static volatile boolean started;

    private DPSdk() {
    }

    /**
     * The context is not kept; the stand-in needs nothing from it.
     */
    public static void start(Context context) {
        started = true;
    }

    public static boolean isStartSuccess() {
        return started;
    }

    /**
     * Always the same factory, so the drama history is shared by every caller.
     */
    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
