/*
 * Stand-in for TalkingData's virtual currency events (not served): keeps the last charge and
 * reward, and logs each call under the tag "StandIn".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static String lastRequest;
    public static String lastSuccessOrderId;
    public static String lastReward;

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        lastRequest = orderId + " " + iapId + " " + currencyAmount + " " + currencyType + " "
                + virtualCurrencyAmount + " " + paymentType;
        Log.i("StandIn", "TDGAVirtualCurrency.onChargeRequest " + lastRequest);
    }

    public static void onChargeSuccess(String orderId) {
        lastSuccessOrderId = orderId;
        Log.i("StandIn", "TDGAVirtualCurrency.onChargeSuccess " + orderId);
    }

    public static void onReward(double amount, String reason) {
        lastReward = amount + " " + reason;
        Log.i("StandIn", "TDGAVirtualCurrency.onReward " + lastReward);
    }
}
