/*
 * Thin static wrapper that forwards lifecycle, custom events, account data, virtual-currency
 * charges and item use to the TalkingData Game Analytics SDK. init stores the context in
 * ms_context, creates the event map and starts the SDK. It must run before the other calls,
 * because the no-argument onPause and onResume reuse that stored context. The other methods pass
 * their arguments straight to the matching TalkingData static calls, apart from onEvent and
 * setAccount.
 */
package cn.midedor.dataAnalytics;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class XtDataAnalytics {

	//统计分析
	public static Context ms_context = null;
	public static String ms_mulEventId = null;
	public static String ms_mulLabelId = null;
	public static Map<String, Object> ms_mulEventPut = null;
	
	//TendData
	public static void init(Context context, String targetAppId, String targetChannelId, String targetAppKey) {
		ms_context = context;
		ms_mulEventPut = new HashMap<String, Object>();
		TalkingDataGA.init(ms_context, targetAppId, targetChannelId);
	}
	
	public static void onPause(Activity activity) {
		TalkingDataGA.onPause(activity);
	}
	
	public static void onResume(Activity activity) {
		TalkingDataGA.onResume(activity);
	}
	
	/**
	 * Casts the context saved by init. If init was given a Context that is not an Activity, the
	 * cast throws ClassCastException. If init never ran, null is passed.
	 */
	public static void onPause() {
		TalkingDataGA.onPause((Activity)ms_context);
	}
	
	public static void onResume() {
		TalkingDataGA.onResume((Activity)ms_context);
	}
	
	public static void onEvent(String eventId, String label) {
		// The event id and label are joined into one event name with a hyphen and sent with an
		// empty parameter map, e.g. eventId "shop" and label "open" are reported as "shop-open".
		TalkingDataGA.onEvent(eventId + "-" + label, new HashMap());
	}
	
	public static void setAccount(String userId, String type, String accountName, int level) {
		TDGAAccount account = TDGAAccount.setAccount(userId);
		account.setAccountName(accountName);
		// Only "register" maps to REGISTERED. "autoRegister", any other string and null all map to
		// ANONYMOUS. Calling equals on the literal keeps a null type from throwing.
		if("register".equals(type)) {
			account.setAccountType(TDGAAccount.AccountType.REGISTERED);
		} else if("autoRegister".equals(type)) {
			account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		} else {
			account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		}
		account.setLevel(level);
	}
	
	//游戏虚拟货币事件
	public static void onReward(int value, String reason) {
		TDGAVirtualCurrency.onReward(value, reason);
	}
	
	public static void onChargeRequest(String orderId, String iapId, double currentAmount, String currentType, double virtualAmount, String paymentType) {
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currentAmount, currentType, virtualAmount, paymentType);
	}
	
	public static void onChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
	
	public static void onPurchase(String item, int amount, int price) {
		TDGAItem.onPurchase(item, amount, price);
	}
	
	public static void onUse(String item, int amount) {
		TDGAItem.onUse(item, amount);
	}
}
