/*
 * Implements the phone-permission callback behind PhoneUtil.phoneCall. When access is granted, it
 * opens the dialer with the stored number already filled in. When access is denied, it shows a
 * toast instead.
 */
package cn.midedor.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.midedor.core.view.ToastUtils;

final class DialCallback implements PermissionUtils.PermissionsCallback {

    private final String phoneNumber;
    private final Activity activity;

    DialCallback(String phoneNumber, Activity activity) {
        this.phoneNumber = phoneNumber;
        this.activity = activity;
    }

    @Override
    public final void onPermissionsResult(boolean isAllow) {
        if (isAllow) {
            // ACTION_DIAL with a "tel:" URI only fills the number into the dialer and does not
            // place the call. For example, "10086" becomes tel:10086.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // NEW_TASK lets the dial screen start in its own task, separate from the calling
            // activity's stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast("请开启电话权限！！");
        }
    }
}
