/*
 * Runs on the UI thread: strips the H5Activity's WebView of child views, then destroys it.
 */
package cn.midedor.sdk.v20.view;

final class H5CleanupRunnable implements Runnable  {
	final H5CleanupTask task;
	
	H5CleanupRunnable(H5CleanupTask task) {
		this.task = task;
	}

	public final void run() {
		this.task.activity.webView.removeAllViews();
		this.task.activity.webView.destroy();
	}
}
