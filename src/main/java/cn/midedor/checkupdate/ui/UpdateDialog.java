/*
 * Update dialog that displays a CheckUpdateOption and drives the download of the new APK.
 * setOption must be called before the dialog is shown, because onCreate uses the option to
 * register the URL with the shared DownloadManager, fill the texts and choose the starting state.
 * Its package-visible fields are shared with the click, permission and download listeners, which
 * read and write them. installReady and apkFile switch the positive button from downloading to
 * installing, and lastClickTime debounces taps.
 */
package cn.midedor.checkupdate.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.download.DownloadManager;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.ViewUtil;
import cn.midedor.core.view.CompatTextView;
import cn.midedor.core.view.NumberProgressBar;

import java.io.File;

final class UpdateDialog extends Dialog {


    Activity activity;

    /**
     * Time in milliseconds of the last accepted positive-button tap, compared against a 500 ms
     * window.
     */
    long lastClickTime;

    /**
     * The APK to install. It is set in onCreate when a valid cached file exists, or by
     * UpdateDownloadListener when a download finishes.
     */
    File apkFile;
    /**
     * Once true, the positive button installs apkFile instead of asking for permission and
     * downloading.
     */
    boolean installReady;

    CheckUpdateOption option;

    private TextView versionNameText;
    private TextView versionSizeText;
    private TextView descText;
    private TextView appNameText;
    private TextView dateText;
    private TextView logText;
    NumberProgressBar progressBar;
    CompatTextView negativeButton;
    CompatTextView positiveButton;

    /**
     * Shared singleton. Each entry is keyed by the option's download URL, which the click and
     * permission listeners use to query, start and pause the download.
     */
    DownloadManager downloadManager;

    UpdateDialog(Context context) {
        super(context, ViewUtil.findStyleByName(context, "XtSdkDialogStyle"));
        // The context must be an Activity, because it is cast directly; the dialog style is looked
        // up by name at run time.
        activity = (Activity) context;
    }

    final void setOption(CheckUpdateOption option) {
        // Rejects null here, because onCreate dereferences the option on almost every line.
        if (option == null) {
            throw new NullPointerException("option==null");
        }
        this.option = option;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, view IDs and style are resolved by resource name through ViewUtil rather
        // than through compiled R constants.
        View dialogView = LayoutInflater.from(getContext()).inflate(ViewUtil.findLayoutByName(activity, "xt_dialog_check_update_layout"), null);
        setContentView(dialogView);
        ViewUtil.hideVirtualBuilding(getWindow());

        versionNameText = findViewById(ViewUtil.findIDByName(activity, "check_update_version_code"));
        versionSizeText = findViewById(ViewUtil.findIDByName(activity, "check_update_version_size"));
        descText = findViewById(ViewUtil.findIDByName(activity, "check_update_version_log"));
        progressBar = findViewById(ViewUtil.findIDByName(activity, "check_update_progress"));
        negativeButton = findViewById(ViewUtil.findIDByName(activity, "check_update_negative"));
        positiveButton = findViewById(ViewUtil.findIDByName(activity, "check_update_positive"));

        appNameText = findViewById(ViewUtil.findIDByName(activity, "check_update_app_name"));
        dateText = findViewById(ViewUtil.findIDByName(activity, "check_update_date"));
        logText = findViewById(ViewUtil.findIDByName(activity, "check_update_log"));

        downloadManager = DownloadManager.getInstance();
        // Registers the URL with its target directory, file name and a listener bound to this
        // dialog. Later isDownloading, download and pause calls refer to this entry by the same
        // URL.
        downloadManager.add(option.getNewAppUrl(), option.getFilePath(), option.getFileName(), new UpdateDownloadListener(this));

        negativeButton.setOnClickListener(new UpdateCancelClickListener(this));
        positiveButton.setOnClickListener(new UpdatePositiveClickListener(this));
        // A forced update cannot be dismissed with back or an outside touch, and the negative
        // button is relabelled to exit the app, which matches what UpdateCancelClickListener does.
        if (option.isForceUpdate()) {
            this.setCancelable(false);
            negativeButton.setText("退出应用");
        }

        // Each optional text is hidden when empty, so missing data leaves no blank labels.
        if (TextUtils.isEmpty(option.getNewAppVersionName())) {
            versionNameText.setVisibility(View.GONE);
        } else {
            versionNameText.setText("版本编号：" + option.getNewAppVersionName());
        }

        if (TextUtils.isEmpty(option.getNewAppSize())) {
            versionSizeText.setVisibility(View.GONE);
        } else {
            versionSizeText.setText("新版大小：" + option.getNewAppSize() + "M");
        }

        // An empty description also hides the log view that sits with it.
        if (TextUtils.isEmpty(option.getNewAppUpdateDesc())) {
            descText.setVisibility(View.GONE);
            logText.setVisibility(View.GONE);
        } else {
            descText.setText(option.getNewAppUpdateDesc());
        }

        if (TextUtils.isEmpty(option.getAppName())) {
            appNameText.setVisibility(View.GONE);
        } else {
            appNameText.setText(option.getAppName());
        }

        if (TextUtils.isEmpty(option.getNewAppReleaseTime())) {
            dateText.setVisibility(View.GONE);
        } else {
            dateText.setText("发布时间：" + option.getNewAppReleaseTime());
        }


        // If AppUtil reports the cached APK as not expired, the dialog starts in the install state
        // with a full progress bar and no download.
        if (!AppUtil.checkNewApkExpires(option.getCacheTime(), option.getFilePath(), option.getFileName())) {
            apkFile = new File(option.getFilePath(), option.getFileName());
            positiveButton.setText("点击安装");
            installReady = true;
            positiveButton.setClickable(true);
            progressBar.setProgress(100);
        } else {
            // Otherwise, an expired partial file is discarded together with its cache entry, so
            // the download starts over instead of resuming stale data.
            if (AppUtil.checkTmpFileExpires(option.getCacheTime(), option.getFilePath(), option.getFileName())) {
                downloadManager.cleanCacheFile(option.getNewAppUrl());
                downloadManager.cleanTmpFile(option.getNewAppUrl());
            }
            Float cacheProgress = downloadManager.getCacheProgress(option.getNewAppUrl());
            // The cached progress is a fraction scaled by 100 for the bar, e.g. 0.37 shows 37.
            progressBar.setProgress((int) (cacheProgress * 100));
            Log.e("cacheProgress", "cacheProgress:" + cacheProgress);
            // Any nonzero partial progress relabels the button to continue the download.
            if (!cacheProgress.equals(0.0F)) {
                positiveButton.setText("继续下载");
            }
        }


    }
}
