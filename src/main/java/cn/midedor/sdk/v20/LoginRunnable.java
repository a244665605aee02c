/*
 * Starts a login when run. It builds a LoginCenter from the stored params and requests login info
 * using the given login class and manager. It then begins the login with a LoginResultListener
 * that reports back to the caller's callback.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.entity.LoginParams;

/**
 * Runnable for begin login
 */
final class LoginRunnable implements Runnable {
	final BaseSdkManage manager;
	private final LoginParams loginParams;
	private final Class loginClass;
	private final BaseSdkManage.SdkManageCallBack callback;

	LoginRunnable(BaseSdkManage manager, LoginParams loginParams,
			Class loginClass, BaseSdkManage.SdkManageCallBack callBack) {
		this.manager = manager;
		this.loginParams = loginParams;
		this.loginClass = loginClass;
		this.callback = callBack;
	}

	@Override
	public final void run() {
		LoginCenter
				.newInstance(loginParams)
				.requestLoginInfo(loginClass, manager)
				.toLogin(new LoginResultListener(this, callback));
	}

}
