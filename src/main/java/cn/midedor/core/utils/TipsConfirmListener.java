/*
 * Handles the buttons of a tips dialog: confirming opens the install-permission settings for the
 * given activity through AppUtil, and cancelling does nothing.
 */
package cn.midedor.core.utils;

import android.app.Activity;

import cn.midedor.core.view.TipsDialog;

import java.io.File;

final class TipsConfirmListener implements TipsDialog.OnTipsListener {
    private final File file;
    private final Activity activity;

    TipsConfirmListener(File file, Activity activity) {
        this.file = file;
        this.activity = activity;
    }


    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        AppUtil.openInstallPermissionSettings(activity);
    }
}
