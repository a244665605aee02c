/*
 * Turns the avatar center's cancel, failure and success events into SdkManageCallBack calls,
 * tagging each with an avatar result code. On success the new avatar URL is passed on as the
 * message; on failure the message is empty.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * Callback when update avatar finished
 */
final class AvatarCenterAdapter implements AvatarCenter.AvatarCenterCallBack {
	final BaseSdkManage manager;
	private final BaseSdkManage.SdkManageCallBack callback;

	AvatarCenterAdapter(BaseSdkManage manager, BaseSdkManage.SdkManageCallBack callBack) {
		this.manager = manager;
		this.callback = callBack;
	}

	@Override
	public final void onCancel() {
		callback.onCancel();
	}

	@Override
	public final void onFailure() {
		callback.onFailure(SDKResultCode.AVATAR_UPDATE_FAILURE, "");
	}

	@Override
	public final void onSuccess(String avatarUrl) {
		callback.onSuccess(SDKResultCode.AVATAR_UPDATE_SUCCESS, avatarUrl);
	}

}
