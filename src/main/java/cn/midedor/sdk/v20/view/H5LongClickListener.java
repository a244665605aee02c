/*
 * Consumes every long click on its view by returning true, so no default long-press handling
 * follows.
 */
package cn.midedor.sdk.v20.view;

import android.view.View;

final class H5LongClickListener implements View.OnLongClickListener{
	final H5Activity activity;

	H5LongClickListener(H5Activity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View view) {
		return true;
	}
}
