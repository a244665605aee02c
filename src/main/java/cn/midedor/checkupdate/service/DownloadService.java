/*
 * Start-only service that reads a CheckUpdateOption from the start intent, registers its URL with
 * the shared DownloadManager using a DownloadNotifier as listener, and starts the download.
 */
package cn.midedor.checkupdate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.download.DownloadManager;

public class DownloadService extends Service {
    private DownloadManager downloader;
    CheckUpdateOption option;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service; with no option to read,
        // it stops being sticky.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        option = intent.getParcelableExtra("CheckUpdateOption");
        downloader = DownloadManager.getInstance();
        downloader.add(option.getNewAppUrl(), option.getFilePath(), option.getFileName(), new DownloadNotifier(this));
        downloader.download(option.getNewAppUrl());
        //如果service被终止
        return START_STICKY;
    }
}
