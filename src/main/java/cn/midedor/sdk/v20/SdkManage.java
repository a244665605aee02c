/*
 * Singleton manager that wires the base login and pay flows to OtherLogin and OtherPayStrategy and
 * drives the DKPlatform library across the activity lifecycle. initSDK runs first: it posts the
 * DKPlatform init after a short delay and, on a success response, starts bdgameInit. startLogin
 * and startPay work through the instance created by getInstance. onResume, onPause and exitGames
 * forward lifecycle events to DKPlatform, and exitGames ends the process once the library answers.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.os.Handler;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.login.OtherLogin;
import cn.midedor.sdk.v20.pay.paystrategy.OtherPayStrategy;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

/**
 * SDK 管理
 * <p>该类是不自带 UI 的 SDK，需要游戏客户端自行处理 UI 界面</p>
 * <p>该类继承自 BaseSdkManage，因此它也是 BaseSdkManage 某一个子类</p>
 * <p>SdkManage 实现对登录、支付的具体处理</p>
 * <p>对于 SdkManage 的成功或失败，SDK 会通过 BaseSdkManage 中定义的 SdkManageCallBack 接口来通知给应用层</p>
 *
 * @see BaseSdkManage
 */
public class SdkManage extends BaseSdkManage {

	/**
	 * SDK 管理实例
	 */
	private static SdkManage mSdkManage;

	/**
	 * 构造器私有化（单例模式）
	 */
	private SdkManage() {

	}

	/**
	 * 获得 SDK 管理实例
	 *
	 * @return SDK 管理实例
	 */
	public synchronized static SdkManage getInstance() {
		// Synchronized so that concurrent first calls cannot create two instances.
		if (mSdkManage == null) {
			mSdkManage = new SdkManage();
		}
		return mSdkManage;
	}

	public void initSDK(final Activity context) {
		// The response is parsed as JSON. Only function_code 5001 starts the ad setup; other codes
		// and unparsable text are only logged.
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				MLog.d("SdkManage", response);
				try {
					JSONObject json = new JSONObject(response);
					switch (json.getInt("function_code")) {
						case 5001: // 初始化成功
							initAds(context);
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// new Handler() binds to the calling thread's Looper, so initSDK must be called from a
		// thread that has one, such as the UI thread. The init then runs 100 ms later on that
		// thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				DKPlatform.getInstance().init(context
						, true
						, DKPlatformSettings.SdkMode.SDK_PAY // sdk 工作模式
						, null
						, null
						, null
						, initcompletelistener);
			}
		}, 100);
	}

	private void initAds(Activity activity){
		DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				MLog.d("GameMainActivity", "bggameInit success");
			}
		});
	}

	public void startLogin(LoginParams loginParams, SdkManageCallBack callBack) {
		// Uses the static mSdkManage rather than this, so getInstance must have been called first;
		// the same holds for startPay.
		mSdkManage.login(loginParams, OtherLogin.class, callBack);
	}

    /* (non-Javadoc)
     * @see cn.midedor.sdk.v20.BaseSdkManage#startPay(cn.midedor.sdk.v20.entity.PayParams, cn.midedor.sdk.v20.BaseSdkManage.SdkManageCallBack)
     */
	public void startPay(PayParams params, SdkManageCallBack callBack) {
		// 替换成其它支付方式
		// 不带支付界面的 SDK 需要游戏厂商自己实现支付界面，然后让用户选择想要的支付方式
		// 我们这里就以其它方式进行，跳过 UI 选择界面
		params.setPayWay(PayWay.PAY_CHANNEL_OTHER);
		// Any pay way the caller set has already been overwritten with PAY_CHANNEL_OTHER, so the
		// OtherPayStrategy class is what executes.
		mSdkManage.pay(params, OtherPayStrategy.class, callBack);
	}

	public  void  onResume( Activity context){
		// 恢复百度移动统计
		MLog.e("onResume()");
		DKPlatform.getInstance().resumeBaiduMobileStatistic(context);
	}

	public void onPause(Activity context){
		// 暂停百度移动统计
		MLog.e("onPause()");
		DKPlatform.getInstance().pauseBaiduMobileStatistic(context);
		DKPlatform.getInstance().bdgamePause(context, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				MLog.e("GameMainActivity", "bggamePause success");
			}
		});
	}

    /* (non-Javadoc)
     * @see cn.midedor.sdk.v20.BaseSdkManage#exitGames(android.app.Activity)
     */
	public void exitGames( final Activity context)  {
		MLog.e("exitGames()");
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DKPlatform.getInstance().bdgameExit(context, new IDKSDKCallBack() {
					@Override
					public void onResponse(String response) {
						// The activity is finished and the process killed only after bdgameExit
						// responds; until then the app keeps running.
						context.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});
	}

}
