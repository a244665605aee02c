/*
 * Downloads an update APK and starts the package installer. updateGame takes the file name from
 * the URL into the shared apkFileName. Below API 9 it uses ApkDownDataTask; otherwise it queues a
 * DownloadManager request and registers a receiver that waits for that request's completion. In
 * both cases it then tells the user, through showProgressDialog, that the update is running in the
 * background.
 */
package cn.midedor.jni;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.midedor.jni.utils.ApkDownDataTask;
import cn.midedor.zjh.ZJHActivity;

public class UpdateSdk{

	private static String apkFileName;
	public static void updateGame(String updateUrl,int force){

		// A null or empty URL does nothing at all, not even the dialog.
		if(updateUrl == null || TextUtils.isEmpty(updateUrl)) return;

		// The name is the text after the last '/', e.g. "a/b/game.apk" gives "game.apk". A URL
		// ending in '/' gives an empty name, which becomes the current millis plus ".apk".
		apkFileName = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
		try{
			if(apkFileName == null || TextUtils.isEmpty(apkFileName)){
				apkFileName = System.currentTimeMillis() + ".apk";
			}
		}catch(Exception e){

		}

		// Starting at 9 keeps the DownloadManager path if reading SDK_INT throws.
		int version = 9;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			
		}
		if(version < 9){//使用自己的下载
			ApkDownDataTask  apkDownDataTask = new ApkDownDataTask(updateUrl);
			apkDownDataTask.execute();
		}else{
			final DownloadManager downloadManager = (DownloadManager) ZJHActivity.app.getSystemService(Context.DOWNLOAD_SERVICE);	    	
			Uri uri = Uri.parse(updateUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
	
			// 设置允许使用的网络类型，这里是移动网络和wifi都可以
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setVisibleInDownloadsUi(false);
			request.allowScanningByMediaScanner();
			request.setVisibleInDownloadsUi(false);
			request.setMimeType("application/cn.trinea.download.file");
			// The file goes under Downloads in the app's external files directory, not the public
			// Downloads directory used by ApkDownDataTask.
			request.setDestinationInExternalFilesDir(ZJHActivity.app, Environment.DIRECTORY_DOWNLOADS, apkFileName);
			final long downloadId  = downloadManager.enqueue(request);
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			BroadcastReceiver receiver = new  BroadcastReceiver() {
	
				@Override
				public void onReceive(Context context, Intent intent) {
					long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					// The receiver hears every completed download in the system. Only our id
					// unregisters it, so the install runs at most once.
					if (downloadId == myDwonloadID) {// 下载完成的广播
						ZJHActivity.app.unregisterReceiver(this);
						Utils.addNotificaction();
						// 自动安装
							Intent install = new Intent(Intent.ACTION_VIEW);
							Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
							install.setDataAndType(downloadFileUri,
							"application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(install);
					}
				}
			};
			ZJHActivity.app.registerReceiver(receiver, filter);	
		}
		// Runs right after the download starts on either path, not when it finishes.
		showProgressDialog("已启动后台进行游戏更新，下载完请点击消息安装",force);

	}

	public static void showProgressDialog(final String msg,final int isForce) {
		ZJHActivity.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 通过弹出提示框来强制用户更新
				if (isForce == 1) {
					final ProgressDialog dialog = new ProgressDialog(ZJHActivity.app);
					dialog.setTitle("请稍等");
					dialog.setMessage(msg);
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
					dialog.setMessage(msg);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							if(dialog!=null){
								if(dialog.isShowing())
									dialog.dismiss();
							}
							ZJHActivity.app.finish();
							System.exit(0);
						}
					});
					dialog.show();
				} 
				else {
					Toast.makeText(ZJHActivity.app, msg, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
