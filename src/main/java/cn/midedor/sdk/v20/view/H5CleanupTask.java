/*
 * Timer task that posts an H5CleanupRunnable to the UI thread, since the WebView may not be
 * touched from the timer thread.
 */
package cn.midedor.sdk.v20.view;

import java.util.TimerTask;

final class H5CleanupTask extends TimerTask {
	final H5Activity activity;
	
	H5CleanupTask(H5Activity activity) {this.activity = activity;}

	public final void run() {
		this.activity.activity.runOnUiThread(new H5CleanupRunnable(this));
	}
}
