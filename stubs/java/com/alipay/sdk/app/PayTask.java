/*
 * Stand-in for the Alipay payment SDK (billing, not rebuilt): every pay answers unpaid
 * (resultStatus 6001, the player cancelled) unless a test's own call to answerForTests sets
 * another result. Each call is logged under the tag "StandIn".
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static String result = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public static void answerForTests(String payResult) {
        result = payResult;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        Log.i("StandIn", "PayTask.pay " + orderInfo + " -> " + result);
        return result;
    }
}
