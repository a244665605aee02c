/*
 * Stand-in for the UnionPay payment plugin (billing, not rebuilt): the plugin's page is not shown;
 * its result reaches the calling activity's onActivityResult as the plugin would send it, with
 * pay_result "cancel" (unpaid) unless a test's own call to answerForTests sets another. Each call
 * is logged under the tag "StandIn".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static String payResult = "cancel";

    public static void answerForTests(String result) {
        payResult = result;
    }

    public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.i("StandIn", "UPPayAssistEx.startPay tn=" + tn + " mode=" + mode + " -> " + payResult);
        final Intent data = new Intent().putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }
}
