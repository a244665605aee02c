/*
 * Stand-in for the XG push SDK's clicked-notification result (not served): the custom content
 * that the clicked notification carried.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{customContent=" + customContent + "}";
    }
}
