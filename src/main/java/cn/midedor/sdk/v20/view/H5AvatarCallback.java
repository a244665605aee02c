/*
 * Forwards avatar dialog choices to H5Activity's static helpers through the chrome client's
 * activity; cancel does nothing.
 */
package cn.midedor.sdk.v20.view;

final class H5AvatarCallback implements AvatarDialog.AvatarCallback {
	final H5Activity.mWebChromeClient client;

	H5AvatarCallback(H5Activity.mWebChromeClient client) {
		this.client = client;
	}

	public final void onChooseImage() {
		// Passes 1 when the activity holds an uploadMessage and 2 otherwise.
		if (this.client.activity.uploadMessage != null) {
			H5Activity.chooseImage(this.client.activity, 1);
		} else {
			H5Activity.chooseImage(this.client.activity, 2);
		}
	}

	public final void onOpenCamera() {
		H5Activity.openCamera(this.client.activity);
	}

	public final void onCancel() {
	}
}
