/*
 * Stand-in for TalkingData's item events (not served): keeps the last purchase and use, and logs
 * each call under the tag "StandIn".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static String lastPurchase;
    public static String lastUse;

    public static void onPurchase(String item, int number, double price) {
        lastPurchase = item + " " + number + " " + price;
        Log.i("StandIn", "TDGAItem.onPurchase " + lastPurchase);
    }

    public static void onUse(String item, int number) {
        lastUse = item + " " + number;
        Log.i("StandIn", "TDGAItem.onUse " + lastUse);
    }
}
