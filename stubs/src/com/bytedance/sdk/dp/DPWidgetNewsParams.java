/*
 * Stand-in for the content SDK's one-tab news widget settings.
 */
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
    String channelCategory;
    IDPNewsListener listener;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams channelCategory(String channelCategory) {
        this.channelCategory = channelCategory;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.listener = listener;
        return this;
    }
}
