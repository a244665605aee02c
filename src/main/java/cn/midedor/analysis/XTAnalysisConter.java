/*
 * Wraps the TalkingData game analytics SDK, and optionally the Umeng SDK, behind one shared
 * instance, so callers report accounts, custom events, top-ups and item use through a single
 * object. initSDK must run before any other call. Umeng is switched on only when the "umengKey"
 * property is non-empty. That same property is read again on every resume and pause, so Umeng gets
 * lifecycle calls only when it was initialised. Activities forward their own onResume and onPause
 * here to keep session tracking balanced.
 */
package cn.midedor.analysis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.midedor.core.utils.PropertiesUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class XTAnalysisConter {

    private static XTAnalysisConter mAnalysisConter;

    private XTAnalysisConter() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static XTAnalysisConter getInstance() {
        if (mAnalysisConter == null) {
            mAnalysisConter = new XTAnalysisConter();
        }
        return mAnalysisConter;
    }

    /**
     * 初始化
     */
    public void initSDK(Context context, String talkingDataKey, String channel) {
        TalkingDataGA.init(context, talkingDataKey, channel);
        // An empty or missing key skips Umeng entirely, while TalkingData is always initialised.
        String umengKey = PropertiesUtils.getProperty("umengKey");
        if (!TextUtils.isEmpty(umengKey)) {
            UMConfigure.init(context, umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    /**
     * 设置账户
     */
    public void setAccount(String uid, String accountName, String gender, int level) {
        TDGAAccount account = TDGAAccount.setAccount(uid);
        account.setAccountName(accountName);
        account.setAccountType(TDGAAccount.AccountType.REGISTERED);
        // Any gender other than exactly "1", including null, is reported as female.
        account.setGender("1".equals(gender) ? TDGAAccount.Gender.MALE : TDGAAccount.Gender.FEMALE);
        account.setLevel(level);
    }

    /**
     * 信息自定义事件
     */
    public void onEvent(String eventId, Map<String, Object> paramers) {
        TalkingDataGA.onEvent(eventId, paramers);
    }

    /**
     * 充值记录
     */
    public void onChargeRequest(String orderId, String iapId, double amount, double boutiqueCoinQuantity,
                                String paymentType) {
        // The currency type is fixed to "CNY". amount is the money paid and boutiqueCoinQuantity
        // the virtual currency it buys.
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, amount, "CNY", boutiqueCoinQuantity, paymentType);
    }

    /**
     * 充值成功
     */
    public void onChargeSuccess(String orderId) {
        // Matched by TalkingData to the earlier onChargeRequest with the same orderId.
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    /**
     * Always records a quantity of one item named moduleName, bought for the given amount of
     * virtual currency.
     */
    public void onPurchase(String moduleName, double amountInBoutiqueCoin) {
        TDGAItem.onPurchase(moduleName, 1, amountInBoutiqueCoin);
    }

    public void onUse(String moduleName) {
        TDGAItem.onUse(moduleName, 1);
    }

    public void onResume(Activity activity) {
        TalkingDataGA.onResume(activity);
        // Same property check as initSDK, so Umeng is never given lifecycle calls it was not
        // initialised for.
        String umengKey = PropertiesUtils.getProperty("umengKey");
        if (!TextUtils.isEmpty(umengKey)) {
            MobclickAgent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        TalkingDataGA.onPause(activity);
        String umengKey = PropertiesUtils.getProperty("umengKey");
        if (!TextUtils.isEmpty(umengKey)) {
            MobclickAgent.onPause(activity);
        }
    }

}
