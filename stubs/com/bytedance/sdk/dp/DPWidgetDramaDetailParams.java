/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

/**
 * Which drama and episode a detail widget opens, and with which config.
 */
public class DPWidgetDramaDetailParams {

    private long id;
    private int index;
    private DPDramaDetailConfig detailConfig;

    private DPWidgetDramaDetailParams() {
    }

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long id) {
        this.id = id;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        this.index = index;
        return this;
    }

    long getId() {
        return id;
    }

    int getIndex() {
        return index;
    }

    DPDramaDetailConfig getDetailConfig() {
        return detailConfig;
    }
}
