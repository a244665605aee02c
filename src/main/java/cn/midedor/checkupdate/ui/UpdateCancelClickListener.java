/*
 * Handles the dialog's negative button, whose role depends on state. It pauses an active download,
 * ends the whole process for a forced update, and otherwise just closes the dialog.
 */
package cn.midedor.checkupdate.ui;

import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdateCancelClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // This check comes first, so during a download even a forced update only pauses instead of
        // quitting.
        if (dialog.downloadManager.isDownloading(dialog.option.getNewAppUrl())) {
            dialog.downloadManager.pause(dialog.option.getNewAppUrl());
        } else if (dialog.option.isForceUpdate()) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            dialog.dismiss();
        }
    }
}
