/*
 * Shows the update dialog on the given activity. It creates an UpdateDialogFragment, hands it the
 * option before calling show, and adds it to the support FragmentManager under the tag
 * "CheckUpdateDialog". Two calls add two separate dialogs.
 */
package cn.midedor.checkupdate;

import android.support.v4.app.FragmentActivity;

import cn.midedor.checkupdate.ui.UpdateDialogFragment;

/**
 * 版本更新入口
 */
public class CheckUpdateConter {

    /**
     * 在 activity 上弹出更新对话框
     */
    public static void show(FragmentActivity activity, CheckUpdateOption option) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setUpdateOption(option);
        fragment.show(activity.getSupportFragmentManager(), "CheckUpdateDialog");
    }
}
