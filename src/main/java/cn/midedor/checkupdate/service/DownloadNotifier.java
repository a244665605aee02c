/*
 * Turns download callbacks into one status-bar notification for the update download run by
 * DownloadService, taking titles and texts from the service's option. Only progress and completion
 * produce output; the other callbacks do nothing. Every notification uses id 0, so each replaces
 * the previous: progress updates overwrite one another, and on completion a restart notification
 * is posted and at once replaced by an install notification.
 */
package cn.midedor.checkupdate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.midedor.core.download.DownloadListner;
import cn.midedor.xtlibzjh.R;

import java.io.File;

final class DownloadNotifier implements DownloadListner {
    /**
     * Supplies both the Context for notifications and the option holding the texts, so option must
     * be set before any callback arrives.
     */
    final DownloadService service;

    DownloadNotifier(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onProgress(float fraction) {
        // Truncates the 0–1 fraction to a whole percent, e.g. 0.375 gives 37.
        int downProgress = (int) (100 * fraction);
        Context context = service;
        String title = service.option.getNotificationTitle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(false)
                .setShowWhen(false)
                .setSmallIcon(R.drawable.alonesdk_down)
                .setContentTitle(title);
        // Reuses the same builder, so this progress title overrides the option title set above;
        // the bar is determinate with a maximum of 100.
        builder.setAutoCancel(false).setOngoing(true)
                .setShowWhen(false)
                .setContentTitle("下载中..." + (int) (downProgress / 100.0 * 100.0) + "%")
                .setProgress(100, downProgress, false).setOngoing(true)
                .setShowWhen(false);
        Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set: alert-once keeps repeated updates
        // silent, and no-clear stops the user swiping it away.
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;//不可滑动删除
        manager.notify(0, notification);
    }

    @Override
    public final void onFailure(String errMsg) {
    }

    @Override
    public final void onFinished(File targetFile) {
        //点击重新启动下载服务的Intent
        Intent intent = new Intent(service, DownloadService.class);
        intent.putExtra("CheckUpdateOption", service.option);
        Context context = service;
        String title = service.option.getNotificationTitle();
        String content = service.option.getNotificationContent();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(false)
                .setShowWhen(true)
                .setSmallIcon(R.drawable.alonesdk_down)
                .setContentTitle(title)
                .setContentText(content);
        // Tapping it would re-run DownloadService.onStartCommand with the same option;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code
        // 0.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        manager.notify(0, notification);
        // --------- 分界线安装点击开始
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Build.VERSION.SDK_INT < 24 ? Uri.fromFile(targetFile) : FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", targetFile), "application/vnd.android.package-archive");
        // Lets the installer read the content URI; the new-task flag is needed because the
        // activity is launched from a service context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(false)
                .setShowWhen(true)
                .setSmallIcon(R.drawable.alonesdk_down)
                .setContentTitle("下载完成 100%")
                .setContentText("下载完成，点击安装！！");
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;//不可滑动删除
        // Same id 0, so this install notification replaces the restart one posted just above.
        manager.notify(0, notification);
    }
}
