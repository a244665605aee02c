/*
 * Cancel button handler: calls the callback's onCancel, then dismisses AvatarDialog's shared
 * dialog and nulls it so the next show() rebuilds it.
 */
package cn.midedor.sdk.v20.view;

import android.view.View;

final class CancelClickListener  implements View.OnClickListener {
	private final AvatarDialog.AvatarCallback callback;

	CancelClickListener(AvatarDialog.AvatarCallback callback) {
		this.callback = callback;
	}

	public final void onClick(View v) {
		this.callback.onCancel();
		if (AvatarDialog.dialog != null) {
			AvatarDialog.dialog.dismiss();
			AvatarDialog.dialog = null;
		}
	}
}
