/*
 * Stand-in for the XG push SDK's settings (not served): keeps the debug switch.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {
    public static boolean debug;

    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
        Log.i("StandIn", "XGPushConfig.enableDebug " + debug);
    }
}
