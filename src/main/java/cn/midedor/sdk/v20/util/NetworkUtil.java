/*
 * Reports whether any network is connected, scanning getAllNetworkInfo below API 21 and
 * getAllNetworks with per-network NetworkInfo from API 21. It returns true at the first CONNECTED
 * entry and false otherwise.
 */
package cn.midedor.sdk.v20.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

/**
 * 网络状态工具类
 */
public final class NetworkUtil {

	/**
	 * 检查网络是否正常连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT < 21) {
            // On the older path, a null manager or null info array yields false.
            if (cm != null) {
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                if (infos != null) {
                    for (NetworkInfo ni : infos) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
                            Log.d("Network", "NETWORKNAME: " + ni.getTypeName());
                            return true;
                        }
                    }
                }
            }
        } else {
            Network[] networks = cm.getAllNetworks();

            for (Network n : networks) {
                NetworkInfo info = cm.getNetworkInfo(n);
                // getNetworkInfo can return null for a network that is no longer valid, so that
                // entry is skipped.
                if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        return false;
    }
}
