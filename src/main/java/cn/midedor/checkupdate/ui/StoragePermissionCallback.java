/*
 * Handles the result of the storage permission request started by the positive button. When the
 * permission is granted, a forced update downloads inside the dialog, so the user stays on it. An
 * optional update instead hands the download to DownloadService and closes the dialog. When the
 * permission is denied, a long toast asks the user to enable file storage permission.
 */
package cn.midedor.checkupdate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.midedor.checkupdate.service.DownloadService;
import cn.midedor.core.utils.PermissionUtils;

final class StoragePermissionCallback implements PermissionUtils.PermissionsCallback {

    final UpdatePositiveClickListener positiveClickListener;

    StoragePermissionCallback(UpdatePositiveClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    @Override
    public final void onPermissionsResult(boolean isSuccess) {
        if (isSuccess) {
            if (positiveClickListener.dialog.option.isForceUpdate()) {
                // Disabling the button stops a second tap from starting another request while this
                // download runs.
                positiveClickListener.dialog.positiveButton.setClickable(false);
                // The download starts only when the URL is non-empty and not already in progress,
                // so one URL is never downloaded twice at once.
                if (!TextUtils.isEmpty(positiveClickListener.dialog.option.getNewAppUrl()) && !positiveClickListener.dialog.downloadManager.isDownloading(positiveClickListener.dialog.option.getNewAppUrl())) {
                    positiveClickListener.dialog.downloadManager.download(positiveClickListener.dialog.option.getNewAppUrl());
                }
            } else {
                if (!TextUtils.isEmpty(positiveClickListener.dialog.option.getNewAppUrl())) {
                    Intent downloadIntent = new Intent(positiveClickListener.dialog.activity, DownloadService.class);
                    // The whole option is sent as a Parcelable extra, so the service gets the URL,
                    // the file location and the notification settings together.
                    downloadIntent.putExtra("CheckUpdateOption", positiveClickListener.dialog.option);
                    positiveClickListener.dialog.getContext().startService(downloadIntent);
                }
                positiveClickListener.dialog.dismiss();
            }
        } else {
            Toast.makeText(positiveClickListener.dialog.activity, "更新失败，请开启文件存储权限！！！", Toast.LENGTH_LONG).show();
        }
    }
}
