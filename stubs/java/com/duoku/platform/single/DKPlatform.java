/*
 * Stand-in for the DKPlatform single-game SDK (a sign-in and billing platform, not served and not
 * rebuilt): init answers function_code 5001, the game's init, pause and exit answer at once, and
 * the pay center answers unpaid (function_status_code 3014, the player closed the pay center)
 * unless a test's own call to answerPayForTests sets another status. Each call is logged under
 * the tag "StandIn".
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
    private static final DKPlatform instance = new DKPlatform();
    private static int payStatus = 3014;
    public static GamePropsInfo lastProps;

    public static DKPlatform getInstance() {
        return instance;
    }

    public static void answerPayForTests(int functionStatusCode) {
        payStatus = functionStatusCode;
    }

    public void init(Context context, boolean landscape, DKPlatformSettings.SdkMode mode, Object unused1,
                     Object unused2, Object unused3, IDKSDKCallBack callBack) {
        Log.i("StandIn", "DKPlatform.init " + mode);
        callBack.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        Log.i("StandIn", "DKPlatform.bdgameInit");
        callBack.onResponse("{\"function_code\":0}");
    }

    public void resumeBaiduMobileStatistic(Context context) {
        Log.i("StandIn", "DKPlatform.resumeBaiduMobileStatistic");
    }

    public void pauseBaiduMobileStatistic(Context context) {
        Log.i("StandIn", "DKPlatform.pauseBaiduMobileStatistic");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callBack) {
        Log.i("StandIn", "DKPlatform.bdgamePause");
        callBack.onResponse("{\"function_code\":0}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        Log.i("StandIn", "DKPlatform.bdgameExit");
        callBack.onResponse("{\"function_code\":0}");
    }

    public void invokePayCenterActivity(Context context, GamePropsInfo props, Object unused1, Object unused2,
                                        Object unused3, Object unused4, Object unused5, IDKSDKCallBack callBack) {
        lastProps = props;
        Log.i("StandIn", "DKPlatform.invokePayCenterActivity " + props.title + " " + props.price + " order="
                + props.userData + " -> " + payStatus);
        callBack.onResponse("{\"function_status_code\":" + payStatus + ",\"bd_order_id\":\"" + props.userData
                + "\",\"bd_order_price\":\"" + props.price + "\"}");
    }
}
