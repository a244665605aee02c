/*
 * Stand-in for the DKPlatform single-game SDK's callback (not served): answers are JSON text.
 */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String paramString);
}
