/*
 * Continues an avatar change once a permission request returns. When every permission is granted,
 * it hands the manager, activity, channel id and callback to BaseSdkManage.chooseAvatar.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;

import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.core.view.ToastUtils;

/**
 * Callback for some steps after permission granted
 */
final class AvatarPermissionCallback implements PermissionUtils.PermissionsCallback {
	final BaseSdkManage manager;
	private final Activity activity;
	private final String channelId;
	private final BaseSdkManage.SdkManageCallBack callback;

	AvatarPermissionCallback(BaseSdkManage manager, Activity activity,
			String channelId, BaseSdkManage.SdkManageCallBack callback) {
		this.manager = manager;
		this.activity = activity;
		this.channelId = channelId;
		this.callback = callback;
	}

	@Override
	public final void onPermissionsResult(boolean isAllGranted) {
		if (isAllGranted) {
			BaseSdkManage.chooseAvatar(manager, activity, channelId, callback);
		} else {
			ToastUtils.showToast("修改头像失败！请开启相机权限");
		}
	}

}
