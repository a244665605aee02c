/*
 * Album button handler: calls onChooseImage first, then dismisses AvatarDialog's shared dialog and
 * clears the field so a later show() builds a new one.
 */
package cn.midedor.sdk.v20.view;

import android.view.View;

final class ChooseImageClickListener  implements View.OnClickListener {
	private final AvatarDialog.AvatarCallback callback;

	ChooseImageClickListener(AvatarDialog.AvatarCallback callback) {
		this.callback = callback;
	}

	public final void onClick(View v) {
		this.callback.onChooseImage();
		if (AvatarDialog.dialog != null) {
			AvatarDialog.dialog.dismiss();
			AvatarDialog.dialog = null;
		}
	}
}
