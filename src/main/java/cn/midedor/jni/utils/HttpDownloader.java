/*
 * Downloads a file over HttpURLConnection into the public Downloads directory. It reports
 * cumulative progress after every chunk and returns 0 on success or -1 on any failure. The
 * download blocks the calling thread, so callers must not run it on the main thread.
 */
package cn.midedor.jni.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    /**
     * 下载安装包到公共下载目录，文件名取自链接
     *
     * @return 0 下载完成，-1 失败
     */
    public static int downApkFile(Context context, String apkUrl, UpdateProcess process) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            // Any status other than 200 returns -1 before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // The file name is everything after the last '/', query string included:
            // ".../pkg/game.apk" becomes "game.apk". An existing file with that name is
            // overwritten.
            File file = new File(dir, apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
            // getContentLength returns -1 when the server sends no length, and that -1 is passed
            // to the progress callback as the total.
            long fileLength = connection.getContentLength();
            long downloaded = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                downloaded += read;
                // The callback receives the running byte total and the total size. With 4096-byte
                // reads of a 10000-byte file, the totals reported are 4096, 8192 and 10000.
                process.onProgressUpdate(downloaded, fileLength);
            }
            out.close();
            in.close();
            // Reached only after read returns -1 at end of stream. An exception mid-transfer
            // returns -1 and leaves the partial file on disk.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
