/*
 * Install step posted by UpdateDownloadListener after a download finishes. It passes the dialog's
 * downloaded APK and activity to AppUtil's install routine.
 */
package cn.midedor.checkupdate.ui;

import cn.midedor.core.utils.AppUtil;

final class InstallRunnable implements Runnable {

    final UpdateDownloadListener downloadListener;

    InstallRunnable(UpdateDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void run() {
        AppUtil.installProcess(downloadListener.dialog.apkFile, downloadListener.dialog.activity);
    }
}
