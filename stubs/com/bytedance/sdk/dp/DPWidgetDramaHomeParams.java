/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

/**
 * Settings of the drama home widget. The title and back-button flags are kept but the stand-in's
 * plain page shows neither.
 */
public class DPWidgetDramaHomeParams {

    private boolean showPageTitle;
    private boolean showBackBtn;
    private DPDramaDetailConfig detailConfig;

    private DPWidgetDramaHomeParams() {
    }

    public static DPWidgetDramaHomeParams obtain() {
        return new DPWidgetDramaHomeParams();
    }

    public DPWidgetDramaHomeParams showPageTitle(boolean showPageTitle) {
        this.showPageTitle = showPageTitle;
        return this;
    }

    public DPWidgetDramaHomeParams showBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
        return this;
    }

    public DPWidgetDramaHomeParams detailConfig(DPDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
        return this;
    }

    DPDramaDetailConfig getDetailConfig() {
        return detailConfig;
    }
}
