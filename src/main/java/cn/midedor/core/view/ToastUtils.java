/*
 * Shows a short toast using PropertiesUtils.mApp as the Context, so no activity is needed. mApp
 * must be set before the first call, and the call must come from a thread that has a Looper.
 */
package cn.midedor.core.view;

import android.widget.Toast;

import cn.midedor.core.utils.PropertiesUtils;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(PropertiesUtils.mApp, msg, Toast.LENGTH_SHORT).show();
    }
}
