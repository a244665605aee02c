/*
 * Forwards the result of the upload query task to the callBack held by the given AvatarCenter. On
 * success the returned URL is passed through; a failure is signalled with no detail.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.network.NameQueryTask;

/**
 * Listener for when uploaded the avatar to avatarCenter
 */
final class AvatarUploadListener implements NameQueryTask.NameQueryCallBack {
	final AvatarCenter avatarCenter;

	AvatarUploadListener(AvatarCenter avatarCenter) {
		this.avatarCenter = avatarCenter;
	}

	@Override
	public final void onFailure() {
		avatarCenter.callBack.onFailure();
	}

	@Override
	public final void onSuccess(String url) {
		avatarCenter.callBack.onSuccess(url);
	}

}
