/*
 * Listener for the tips dialog shown when a download fails. Confirm and cancel both do nothing, so
 * closing the tips leaves the update dialog as onFailure set it.
 */
package cn.midedor.checkupdate.ui;

import cn.midedor.core.view.TipsDialog;

final class UpdateTipsListener implements TipsDialog.OnTipsListener {
    final UpdateDownloadListener downloadListener;

    UpdateTipsListener(UpdateDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }
}
