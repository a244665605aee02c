/*
 * Download callbacks for one UpdateDialog that keep its buttons and progress bar in step with the
 * download. onStart relabels the buttons for pausing, onProgress fills the bar, and onPause and
 * onFailure re-enable the button so the user can resume. onFinished switches the dialog to its
 * install state and starts installation one second later.
 */
package cn.midedor.checkupdate.ui;

import android.os.Handler;
import android.util.Log;

import cn.midedor.core.download.DownloadListner;
import cn.midedor.core.view.TipsDialog;

import java.io.File;

final class UpdateDownloadListener implements DownloadListner {

    final UpdateDialog dialog;

    UpdateDownloadListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onFailure(String errorMsg) {
        dialog.positiveButton.setClickable(true);
        dialog.positiveButton.setText("立即更新");
        dialog.negativeButton.setText("退出应用");
        // The error text appears in a tips dialog whose listener does nothing on either button, so
        // the dialog stays in the state set above.
        new TipsDialog(dialog.activity, errorMsg, new UpdateTipsListener(this)).show();
    }

    @Override
    public final void onFinished(final File apkFile) {
        dialog.positiveButton.setClickable(true);
        dialog.negativeButton.setText("退出应用");
        // Setting apkFile and installReady here means a later tap on the positive button installs
        // the same file as the automatic attempt.
        dialog.apkFile = apkFile;
        dialog.positiveButton.setText("点击安装");
        dialog.installReady = true;
        dialog.positiveButton.setClickable(true);
        Log.e("downloadSuccess", "======> 下载成功  准备安装");
        // The Handler is bound to the calling thread's looper, and InstallRunnable runs there
        // after 1000 ms.
        new Handler().postDelayed(new InstallRunnable(this), 1000);

    }

    @Override
    public final void onProgress(float progress) {
        // The progress fraction is scaled to percent, e.g. 0.5 fills half the bar.
        dialog.progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public final void onStart() {
        dialog.positiveButton.setText("正在下载...");
        dialog.negativeButton.setText("暂停下载");
    }

    @Override
    public final void onPause() {
        dialog.positiveButton.setClickable(true);
        dialog.positiveButton.setText("继续下载");
        dialog.negativeButton.setText("退出应用");
    }
}
