/*
 * Callbacks for one download task; DownloadTask calls them from handleMessage, so they run on the
 * thread whose Looper the task was created on.
 */
package cn.midedor.core.download;

import java.io.File;

public interface DownloadListner {
    /**
     * 开始下载
     */
    void onStart();

    /**
     * 暂停下载
     */
    void onPause();

    /**
     * 取消下载
     */
    void onCancel();

    /**
     * 下载进度回调
     *
     * @param fraction 进度 0~1
     */
    void onProgress(float fraction);

    /**
     * 下载失败
     *
     * @param errMsg 失败消息
     */
    void onFailure(String errMsg);

    /**
     * 下载完成
     *
     * @param targetFile 成功生成的文件
     */
    void onFinished(File targetFile);
}
