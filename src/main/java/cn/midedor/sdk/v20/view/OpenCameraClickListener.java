/*
 * Camera button handler: calls onOpenCamera first, then dismisses the shared AvatarDialog and
 * clears the field so the next show() inflates anew.
 */
package cn.midedor.sdk.v20.view;

import android.view.View;

final class OpenCameraClickListener implements View.OnClickListener {
	private final AvatarDialog.AvatarCallback callback;

	OpenCameraClickListener(AvatarDialog.AvatarCallback callback) {
		this.callback = callback;
	}

	public final void onClick(View v) {
		this.callback.onOpenCamera();
		if (AvatarDialog.dialog != null) {
			AvatarDialog.dialog.dismiss();
			AvatarDialog.dialog = null;
		}
	}
}
