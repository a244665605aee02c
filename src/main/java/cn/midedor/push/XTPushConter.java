/*
 * Wraps the push SDK behind one shared instance that remembers the activity passed to initSDK.
 * initSDK registers the device, and the success callback then sets debug logging and the channel
 * tag. The other methods pass one activity's lifecycle and intents to the SDK, so initSDK must run
 * first, because each of them reads the stored activity.
 */
package cn.midedor.push;

import android.app.Activity;
import android.content.Intent;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PropertiesUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XTPushConter {
    /**
     * Created by getInstance on its first call, then reused by every later call.
     */
    private static XTPushConter mPushConter = null;
    /**
     * Static, so it holds the activity from the latest initSDK call; until that call it is null,
     * and every method except initSDK and onDestroy would throw.
     */
    private static Activity mActivity;

    private XTPushConter() {

    }

    public static XTPushConter getInstance() {
        if (mPushConter == null) {
            mPushConter = new XTPushConter();
        }
        return mPushConter;
    }

    /**
     * 初始化SDK
     *
     * @param activity activity
     */
    public void initSDK(final Activity activity) {
        MLog.e("XTXGPushConter", "===XTXGPushConter initSDK()");
        // Stored before registering so the callback's setTag call finds it set.
        mActivity = activity;
        //初始化信鸽推送
        XGPushManager.registerPush(activity.getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        // Debug mode and the channel tag are applied only after registration
                        // succeeds; any debugModel value other than "true", ignoring case, leaves
                        // debug off.
                        MLog.e("XTXGPushConter", "===XTXGPushConter initSDK() 注册接口成功 onSuccess token:" + data);
                        //开启debug模式
                        boolean debug = PropertiesUtils.getProperty(PropertiesUtils.DEBUG_MODEL)
                                .equalsIgnoreCase("true");
                        XGPushConfig.enableDebug(activity, debug);
                        // Uses mActivity rather than the captured activity, so a newer initSDK
                        // call before this callback changes which activity is used.
                        setTag(AppUtil.getChannelID());
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        // Failure is only logged, and the debug flag and channel tag stay unset.
                        MLog.e("XTXGPushConter", "===XTXGPushConter initSDK() 注册接口失败  onSuccess token:" + data);
                        MLog.e("XTXGPushConter", "===XTXGPushConter initSDK() 注册接口失败  onSuccess errCode:" + errCode);
                        MLog.e("XTXGPushConter", "===XTXGPushConter initSDK() 注册接口失败  onSuccess msg:" + msg);
                    }
                }
        );
    }

    /**
     * 绑定用户账号
     *
     * @param account account
     */
    public void bindAccount(String account) {
        XGPushManager.bindAccount(mActivity.getApplicationContext(), account);
    }

    /**
     * 设置用户属性
     *
     * @param tag tag
     */
    public void setTag(String tag) {
        XGPushManager.setTag(mActivity, tag);
    }

    public String onActivityStarted() {
        // Starts empty, so callers get "" when the SDK reports no clicked notification.
        String customContent = "";
        XGPushClickedResult result = XGPushManager.onActivityStarted(mActivity);
        if (result != null) {
            MLog.e("XTXGPushConter", "===XTXGPushConter onResume() 通知被点击:" + result.toString());
            //获取自定义key-value
            customContent = result.getCustomContent();
        }
        return customContent;
    }

    public void onPause() {
        MLog.e("XTXGPushConter", "===XTXGPushConter onPause()");
        // Reports the stored activity as stopped, pairing with onActivityStarted.
        XGPushManager.onActivityStoped(mActivity);
    }

    public void onDestroy() {
        // Only logs; the stored activity is not cleared.
        MLog.e("XTXGPushConter", "===XTXGPushConter onDestroy()");
    }

    public void onNewIntent(Intent intent) {
        // setIntent changes what the stored activity returns from getIntent, and the next
        // onActivityStarted call passes that activity to the SDK.
        MLog.e("XTXGPushConter", "===XTXGPushConter onNewIntent()");
        //在onNewIntent中一定要把Intent传给sdk
        mActivity.setIntent(intent);
    }

}
