/*
 * Runs login and payment on the caller's UI thread, and starts avatar selection after a camera and
 * storage permission check. It is also the info-request listener: it shows a loading dialog on
 * start and closes it on success or failure. A static canPay flag lets only one payment start at a
 * time. pay clears it, and it is set again by either request outcome or by resetPayState.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.core.utils.PropertiesUtils;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.login.BaseLoginStrategy;
import cn.midedor.sdk.v20.pay.BasePayStrategy;

public class BaseSdkManage implements OnInfoRequestListener {

	public interface SdkManageCallBack {
		public void onSuccess(SDKResultCode resultCode, String msg);

		public void onFailure(SDKResultCode resultCode, String msg);

		public void onCancel();

		public void onStart(SDKResultCode resultCode, Object data);
	}

	public static String TAG = "BaseSdkManage";

	/**
	 * Static, so the lock is shared by every BaseSdkManage instance.
	 */
	static boolean canPay = true;// 标记是否可以支付

	// 重置支付标记
	static void resetPayState() {
		canPay = true;
	}

	// 权限通过后打开头像选择
	static void chooseAvatar(BaseSdkManage manage, Activity activity, String key, SdkManageCallBack callBack) {
		AvatarCenter.newInstance(activity, key).toAvatarChoose(new AvatarCenterAdapter(manage, callBack));
	}

	public static void setDebugModel() {
		String debugModelStr = PropertiesUtils.getProperty("debugModel");
		// True only for the text "true" in any letter case: "TRUE" gives true, while "yes", "" or
		// a missing property give false.
		boolean debugModel = !("".equals(debugModelStr) || null == debugModelStr) && "true".equalsIgnoreCase(debugModelStr);
		MLog.setDebug(debugModel);
	}

	/**
	 * Set by login and pay and read by onInfoRequestStart to host the loading dialog.
	 */
	private Activity activity;

	public void login(final LoginParams params, final Class<? extends BaseLoginStrategy> clazz, final SdkManageCallBack callBack) {

		activity = params.getActivity();
		// The login runs inside LoginRunnable on the UI thread of the params' activity, so
		// params.getActivity() must not be null.
		activity.runOnUiThread(new LoginRunnable(this,params,clazz,callBack));
	}

	@Override
	public void onInfoRequestFailure() {

		MLog.e(TAG, "onInfoRequestFailure");
		LoadingDialog.dismiss();

		canPay = true;

	}

	@Override
	public void onInfoRequestStart() {

		MLog.e(TAG, "onInfoRequestStart");
		LoadingDialog.showLoadingDialog(activity);

	}

	@Override
	public void onInfoRequestSuccess() {

		MLog.e(TAG, "onInfoRequestSuccess");
		LoadingDialog.dismiss();

		canPay = true;

	}

	public void pay(PayParams params, Class<? extends BasePayStrategy> clazz, SdkManageCallBack callBack) {
		MLog.e(TAG, "start Pay isStartPay:" + canPay);
		// While a payment is in progress, a second call only shows a toast, and its callback is
		// not invoked.
		if (canPay) {
			canPay = false;

			activity = params.getActivity();
			activity.runOnUiThread(new PayRequestTask(this, params, clazz, callBack));
		} else {
			ToastUtils.showToast("购买项目正在进行中，请等待！！！");
		}
	}

	public void startAvatarChoose(final Activity activity, final String key, final SdkManageCallBack callBack) {

		// AvatarPermissionCallback receives the result of checking the combined camera and storage
		// permission groups.
		PermissionUtils.newInstance().checkPermission(activity, new AvatarPermissionCallback(this,activity,key,callBack), PermissionUtils.multigroup(PermissionUtils.CAMERA, PermissionUtils.STORAGE));
	}
}
