/*
 * Timer task that hands WebView teardown to the UI thread by posting an H5PayCleanupRunnable.
 */
package cn.midedor.sdk.v20.view;

import java.util.TimerTask;

final class H5PayCleanupTask extends TimerTask  {
	final H5PayActivity activity;
	
	H5PayCleanupTask(H5PayActivity activity) {this.activity = activity;}

	public final void run() {
		this.activity.activity.runOnUiThread(new H5PayCleanupRunnable(this));
	}
}
