/*
 * AsyncTask used as the download path below API 9. HttpDownloader fetches the APK in the
 * background, with a progress callback that ignores its updates. On the main thread, onPostExecute
 * then looks in the public Downloads directory for a file named after the URL's last segment. If
 * found, it adds the notification and opens the package installer; if the download failed, it
 * shows a toast instead.
 */
package cn.midedor.jni.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.midedor.jni.Utils;
import cn.midedor.zjh.ZJHActivity;

import java.io.File;

public class ApkDownDataTask extends AsyncTask<Void, Integer, Boolean>{

	private String apkFileUrl;
	public ApkDownDataTask(String apkUrl){
		this.apkFileUrl = apkUrl;		
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		UpdateProcess updateProcess = new UpdateProcess(){

			@Override
			public void onProgressUpdate(long mDownloadedLength, long mFileLength) {
			}
		};
		
		int iDown = HttpDownloader.downApkFile(ZJHActivity.app, apkFileUrl,updateProcess);
		// A return of 0 counts as success; any other value is failure.
		if(iDown==0)
			return true;
		else
			return false;
	}
	
	@Override
	protected void onPostExecute(Boolean succeeded) {
		if (succeeded) {
			File SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// Same naming rule as UpdateSdk.updateGame: the text after the last '/', or millis
			// plus ".apk" when that is empty.
			String apkFileName = apkFileUrl.substring(apkFileUrl.lastIndexOf('/')+1);
			if(apkFileName == null || TextUtils.isEmpty(apkFileName)){
				apkFileName = System.currentTimeMillis() + ".apk";
			}
					
				File newFIle = new File(SDCardRoot,apkFileName);
				// If no file with that name exists, nothing happens: no install and no failure
				// toast.
				if (newFIle.exists()) {
					Utils.addNotificaction();
					Uri uri = Uri.fromFile(newFIle);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ZJHActivity.app.startActivity(installIntent);
				}

		} else {
			ZJHActivity.app.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(ZJHActivity.app, "更新文件下载失败,请联系相关客服!", Toast.LENGTH_LONG).show();
				}
			});
			
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
