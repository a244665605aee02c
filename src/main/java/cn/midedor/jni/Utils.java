/*
 * Posts a notification through the static ZJHActivity.app, so ZJHActivity must have been created
 * first. Otherwise the system-service lookup throws NullPointerException.
 */
package cn.midedor.jni;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.midedor.xtlibzjh.R;
import cn.midedor.zjh.ZJHActivity;

public class Utils {

    /**
     * 通知栏提示游戏更新包已下载完成
     */
    public static void addNotificaction() {
        NotificationManager manager = (NotificationManager) ZJHActivity.app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ZJHActivity.app);
        // setAutoCancel removes the notification when the user taps it.
        builder.setSmallIcon(R.drawable.alonesdk_down)
                .setContentTitle("下载完成")
                .setContentText("游戏更新包已下载完成，请点击安装")
                .setAutoCancel(true);
        // The id is always 1, so a repeated call replaces the existing notification instead of
        // adding another.
        manager.notify(1, builder.build());
    }
}
