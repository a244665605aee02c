/*
 * Drives a login. requestLoginInfo builds the chosen login strategy by reflection and starts it.
 * requestLogin then sends the resulting message to the server through NetworkAsyncTask with a
 * signed parameter map. Results reach the stored info and result listeners through callback
 * objects built around this center, and notifyResult hands result codes to the main thread. The
 * params object is shared state that requestLogin writes into before building the request.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.LoginRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.login.BaseLoginStrategy;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;
import cn.midedor.sdk.v20.util.NetworkUtil;

public class LoginCenter {
	private static LoginCenter instance;
	private static String tag = "LoginCenter";
	LoginParams params;
	OnInfoRequestListener infoListener;
	OnResultListener resultListener;

	private LoginCenter(LoginParams params) {
		this.params = params;
	}

	// 用登录信息向服务器发起登录请求
	static void requestLogin(LoginCenter center, String msg) {
		// The message goes into params first, because both the request and NetworkAsyncTask read
		// from params.
		center.params.setMsg(msg);
		LoginParams params = center.params;
		LoginRequest request = new LoginRequest();
		request.setMsg(params.getMsg());
		request.setAction(params.getAction());
		request.setParam(params.getParam());
		LoginInfoCallBack listener = new LoginInfoCallBack(center);
		// The task gets params, the signed map from toSignMap and a listener bound to this center,
		// and runs against the params' API URL.
		new NetworkAsyncTask(center.params, request.toSignMap(), listener).execute(center.params.getApiUrl());
	}

	/**
	 * Posts to the UI thread of the params' activity, or to the main thread when params has no
	 * activity. Nothing is sent when params is null.
	 */
	final void notifyResult(SDKResultCode resultCode) {
		if (null != params) {
			Activity activity = params.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new ResultDispatcher(this, resultCode));
			} else {
				new Handler(Looper.getMainLooper()).post(new ResultDispatcher(this, resultCode));
			}
		}
	}

	/**
	 * A null params keeps the previous instance, which may be null.
	 */
	public static LoginCenter newInstance(LoginParams params) {
		if (params != null) {
			instance = new LoginCenter(params);
		}
		return instance;
	}

	public LoginCenter requestLoginInfo(
			Class<? extends BaseLoginStrategy> clazz,
			OnInfoRequestListener listener) {
		// Without an action nothing starts, no result is sent and the listener is not stored.
		if (params.getAction() == null) {
			Log.e(tag, "====>请设置Action方式");
		} else {
			this.infoListener = listener;
			CallBack callBack = new LoginResultCallBack(this);
			try {
				// The strategy class needs a public constructor taking LoginParams and CallBack; a
				// missing constructor or any exception from doLogin is reported as LOGIN_FAILURE.
				BaseLoginStrategy loginStrategy = clazz
						.getConstructor(LoginParams.class, CallBack.class)
						.newInstance(params, callBack);
				loginStrategy.doLogin();
			} catch (Exception e) {
				e.printStackTrace();
				notifyResult(SDKResultCode.LOGIN_FAILURE);
			}
		}
		return this;
	}

	public void toLogin(OnResultListener listener) {
		this.resultListener = listener;
		// Only error cases are reported here. No activity gives COMMON_PARAMS_ERR, posted through
		// the main looper because there is no activity. No network gives
		// COMMON_NETWORK_NOT_AVAILABLE_ERR. Otherwise the listener is only stored for later
		// results.
		if (params.getActivity() == null) {
			Log.e(tag, "====>请正确设置登陆参数");
			notifyResult(SDKResultCode.COMMON_PARAMS_ERR);
		} else if (!NetworkUtil.isNetworkConnected(params.getActivity())) {
			notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
		}
	}
}
