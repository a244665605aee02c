/*
 * Handles the dialog's positive button, ignoring taps within 500 ms of the last accepted one. An
 * accepted tap either installs the ready APK or requests storage permission and leaves the
 * download to StoragePermissionCallback.
 */
package cn.midedor.checkupdate.ui;

import android.view.View;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.PermissionUtils;

final class UpdatePositiveClickListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdatePositiveClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Example: after a tap accepted at 1000 ms, a tap at 1200 ms is dropped, while one at 1500
        // ms is accepted and becomes the new reference time.
        if (System.currentTimeMillis() - dialog.lastClickTime >= 500) {
            dialog.lastClickTime = System.currentTimeMillis();
            if (dialog.installReady) {
                AppUtil.installProcess(dialog.apkFile, dialog.activity);
            } else {
                PermissionUtils instance = PermissionUtils.newInstance();
                instance.checkPermission(dialog.activity, new StoragePermissionCallback(this), PermissionUtils.STORAGE);
            }
        }
    }
}
