/*
 * Stand-in for TalkingData's game analytics SDK (not served by any registry): it keeps what the
 * game reports and logs it under the tag "StandIn", so a run shows it. Nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static String appId;
    public static String channel;
    public static Activity resumed;
    public static String lastEventId;
    public static Map<String, Object> lastEventData;

    public static void init(Context context, String appId, String channel) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channel = channel;
        Log.i("StandIn", "TalkingDataGA.init appId=" + appId + " channel=" + channel);
    }

    public static void onResume(Activity activity) {
        resumed = activity;
        Log.i("StandIn", "TalkingDataGA.onResume " + activity);
    }

    public static void onPause(Activity activity) {
        resumed = null;
        Log.i("StandIn", "TalkingDataGA.onPause " + activity);
    }

    public static void onEvent(String eventId, Map<String, Object> data) {
        lastEventId = eventId;
        lastEventData = data;
        Log.i("StandIn", "TalkingDataGA.onEvent " + eventId + " " + data);
    }
}
