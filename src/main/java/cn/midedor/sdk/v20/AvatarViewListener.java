/*
 * Routes the avatar dialog's choices to the AvatarCenter. Picking an image opens the album, the
 * camera option starts the camera, and cancelling goes straight to the center's callBack.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.view.AvatarDialog;

/**
 * Handles the choices made in the avatar dialog
 */
final class AvatarViewListener implements AvatarDialog.AvatarCallback {
	final AvatarCenter avatarCenter;

	AvatarViewListener(AvatarCenter avatarCenter) {
		this.avatarCenter = avatarCenter;
	}

	@Override
	public final void onChooseImage() {
		avatarCenter.startAlbum();
	}

	@Override
	public final void onOpenCamera() {
		avatarCenter.startCamera();
	}

	@Override
	public final void onCancel() {
		avatarCenter.callBack.onCancel();
	}

}
