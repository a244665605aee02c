/*
 * Keeps at most one loading dialog in a static field. Showing a new one first closes the previous
 * one, and dismiss clears the field.
 */
package cn.midedor.core.view;

import android.app.Activity;
import android.app.Dialog;

import cn.midedor.core.utils.ViewUtil;

/**
 * 全局唯一的加载框
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void showLoadingDialog(Activity activity) {
        // Closing the earlier dialog first keeps a second call from leaving an orphaned dialog
        // behind.
        dismiss();
        dialog = new Dialog(activity, ViewUtil.findStyleByName(activity, "loadingDialogStyle"));
        dialog.setContentView(ViewUtil.findLayoutByName(activity, "xt_loading_dialog"));
        // The dialog cannot be cancelled, so the back key does not close it. Only dismiss removes
        // it, and it keeps its activity referenced until then.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
