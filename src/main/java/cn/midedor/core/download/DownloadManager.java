/*
 * Process-wide registry of download tasks keyed by URL: add builds a DownloadTask with a resolved
 * directory and file name, and the other methods look a task up by URL and forward start, pause,
 * cancel, progress and cleanup to it. URLs never added are ignored, and their progress reads as
 * zero.
 */
package cn.midedor.core.download;

import android.text.TextUtils;

import cn.midedor.core.constants.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载器
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Keyed by URL, so adding the same URL again replaces the earlier task object.
     */
    private Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    /**
     * Resolved on first need and reused for every later task added without a directory.
     */
    private String defaultDir;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加任务
     *
     * @param url 文件下载路径
     */
    public void add(String url, DownloadListner listner) {
        add(url, null, null, listner);
    }

    /**
     * 添加任务
     *
     * @param url 文件下载路径
     * @param dir 文件保存目录
     */
    public void add(String url, String dir, DownloadListner listner) {
        add(url, dir, null, listner);
    }

    /**
     * 添加任务
     *
     * @param url      文件下载路径
     * @param dir      文件保存目录
     * @param fileName 文件保存名
     */
    public void add(String url, String dir, String fileName, DownloadListner listner) {
        if (TextUtils.isEmpty(dir)) {
            if (TextUtils.isEmpty(defaultDir)) {
                // The "down" subfolder of the app-specific external files directory.
                defaultDir = Const.APP_EXTERNAL_FILE_PATH("down");
            }
            dir = defaultDir;
        }

        if (TextUtils.isEmpty(fileName)) {
            // Takes everything after the last slash, e.g. "a/b/app.apk" gives "app.apk"; with no
            // slash, lastIndexOf is -1 and the whole string is kept.
            int slashIndex = url.lastIndexOf("/");
            fileName = url.substring(slashIndex + 1);
        }
        tasks.put(url, new DownloadTask(new DownloadInfo(url, dir, fileName), listner));
    }

    public void cancel(String... urls) {
        for (String url : urls) {
            if (tasks.containsKey(url)) {
                DownloadTask task = tasks.get(url);
                task.cancel();
                // Removed after cancelling, so later calls for this URL do nothing until it is
                // added again.
                tasks.remove(url);
            }
        }
    }

    public void cleanCacheFile(String url){
        if (!tasks.containsKey(url)) return;
        DownloadTask task = tasks.get(url);
        task.deleteCacheFiles();
    }

    public void cleanTmpFile(String url){
        if (!tasks.containsKey(url)) return;
        DownloadTask task = tasks.get(url);
        task.deleteTmpFile();
    }

    public void download(String... urls) {
        for (String url : urls) {
            if (tasks.containsKey(url)) {
                DownloadTask task = tasks.get(url);
                task.start();
            }
        }
    }

    public float getCacheProgress(String url){
        if(tasks.containsKey(url)){
            DownloadTask task = tasks.get(url);
            return task.getProgress();
        }
        return 0F;
    }

    public boolean isDownloading(String... urls) {
        boolean isDownloading = false;
        for (String url : urls) {
            if (tasks.containsKey(url)) {
                DownloadTask task = tasks.get(url);
                // True if any given task is running; with no known URLs the result is false.
                isDownloading |= task.isDownloading();
            }
        }
        return isDownloading;
    }

    /**
     * 暂停下载，后续可以继续下载
     *
     * @param urls 下载路径
     */
    public void pause(String... urls) {
        for (String url : urls) {
            if (tasks.containsKey(url)) {
                DownloadTask task = tasks.get(url);
                // Only requests a pause; the task reports onPause once both blocks have stopped.
                task.pause();
            }
        }
    }
}
