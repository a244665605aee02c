/*
 * Receives the outcome of a LoginCenter login started by LoginRunnable. It logs the outcome, shows
 * a toast and relays it to the SdkManageCallBack with the SDK result code.
 */
package cn.midedor.sdk.v20;

import android.util.Log;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * Callback for login finished
 */
final class LoginResultListener implements OnResultListener {
	final LoginRunnable loginRunnable;
	private final BaseSdkManage.SdkManageCallBack callback;

	LoginResultListener(LoginRunnable loginRunnable,
			BaseSdkManage.SdkManageCallBack callBack) {
		this.loginRunnable = loginRunnable;
		this.callback = callBack;
	}

	@Override
	public final void onCancel(BaseParams params) {
		MLog.e(BaseSdkManage.TAG, "onLoginCancel 登陆流程被用户中途取消");
		ToastUtils.showToast("登陆取消！");
		callback.onCancel();
	}

	@Override
	public final void onFailure(BaseParams params, SDKResultCode rc) {
		Log.e(BaseSdkManage.TAG, "onLoginFailure：" + rc.getMsg());
		ToastUtils.showToast("登陆取消！");
		// Failure passes an empty message, so only the result code carries the reason.
		callback.onFailure(rc, "");
	}

	@Override
	public final void onStart(SDKResultCode rc, PayRequest paydata) {
		// The PayRequest argument is ignored here; only the result code is relayed as the start
		// event.
		callback.onStart(rc, "");
	}

	@Override
	public final void onSuccess(SDKResultCode rc, BaseParams params) {
		// The cast relies on the login flow reporting LoginParams; any other BaseParams subclass
		// would throw ClassCastException.
		LoginParams successParams = (LoginParams) params;
		MLog.e(BaseSdkManage.TAG, "onLoginSuccess ResultInfo：" + successParams.getResultInfo());
		ToastUtils.showToast("登陆成功！");
		callback.onSuccess(rc, successParams.getResultInfo());
	}

}
