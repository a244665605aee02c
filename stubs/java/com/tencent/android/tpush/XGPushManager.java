/*
 * Stand-in for the XG push service (not served; the push server is not rebuilt): registration
 * succeeds with a device token while the phone has a network and fails without one; it keeps the
 * account, tags and activity state it is given, and logs each call under the tag "StandIn". A
 * clicked notification is an intent carrying the extra CUSTOM_CONTENT.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XGPushManager {
    public static final String CUSTOM_CONTENT = "custom_content";
    public static String token;
    public static String account;
    public static final List<String> tags = new ArrayList<String>();
    public static Activity started;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.i("StandIn", "XGPushManager.registerPush failed: no network");
            callback.onFail(null, -1, "network unavailable");
        } else {
            token = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
            Log.i("StandIn", "XGPushManager.registerPush token=" + token);
            callback.onSuccess(token, 0);
        }
    }

    public static void bindAccount(Context context, String account) {
        XGPushManager.account = account;
        Log.i("StandIn", "XGPushManager.bindAccount " + account);
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
        Log.i("StandIn", "XGPushManager.setTag " + tag);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        started = activity;
        String content = activity.getIntent().getStringExtra(CUSTOM_CONTENT);
        Log.i("StandIn", "XGPushManager.onActivityStarted clicked=" + content);
        return content == null ? null : new XGPushClickedResult(content);
    }

    public static void onActivityStoped(Activity activity) {
        started = null;
        Log.i("StandIn", "XGPushManager.onActivityStoped " + activity);
    }
}
