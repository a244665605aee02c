/*
 * Runs on the UI thread: clears the H5PayActivity's WebView of child views, then destroys it.
 */
package cn.midedor.sdk.v20.view;

final class H5PayCleanupRunnable implements Runnable {
	final H5PayCleanupTask task;
	
	H5PayCleanupRunnable(H5PayCleanupTask task) {
		this.task = task;
	}

	public final void run() {
		this.task.activity.webView.removeAllViews();
		this.task.activity.webView.destroy();
	}
}
