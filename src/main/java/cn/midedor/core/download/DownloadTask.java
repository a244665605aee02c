/*
 * Downloads one file as two byte ranges in parallel and relays the outcome to a listener on the
 * Handler's thread. start sends a plain GET whose callback learns the length, presizes the .tmp
 * file and calls downloadRange for each half; each range callback streams into the tmp file on an
 * OkHttp thread, saves its absolute position in that block's .cache file and posts status codes
 * back. handleMessage counts pause, cancel and finish per block and reports a state only once both
 * blocks reach it.
 */
package cn.midedor.core.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 分块下载任务
 * 1.线程数为2，根据线程数切割文件
 * 2.数据写入 文件名.tmp，每块已下载的位置记录在 文件名_0.cache 和 文件名_1.cache 中
 * 3.两块都下载完后，将tmp文件改名为目标文件，并删除cache文件
 */
public final class DownloadTask extends Handler {

    static String TAG = "DownloadTask";
    /**
     * 线程数
     */
    private final int THREAD_COUNT = 2;
    /**
     * 下载实体
     */
    DownloadInfo info;

    /**
     * 网络请求回调
     */
    private DownloadListner listener;
    private HttpClientHolder httpClient;
    /**
     * 总长度
     */
    long totalLength;
    /**
     * 判断是连接是否取消
     */
    boolean canceled, paused, downloading = false;
    /**
     * 临时文件
     */
    File tmpFile;

    /**
     * 已下载数
     */
    long[] rangeProgress;

    private int finishCount;
    private int pauseCount;
    private int cancelCount;

    final int ERROR_NETWORK = -1;
    final int ERROR_STORAGE = -2;
    final int MSG_START = 0;
    final int MSG_PROGRESS = 1;
    final int MSG_FINISH = 2;
    final int MSG_PAUSE = 3;
    final int MSG_CANCEL = 4;

    public DownloadTask(DownloadInfo info, DownloadListner listener) {
        this.info = info;
        this.listener = listener;
        this.rangeProgress = new long[THREAD_COUNT];
        httpClient = HttpClientHolder.getInstance();
    }

    /**
     * Queues the code on this Handler's Looper, so listener callbacks run there rather than on
     * network threads.
     */
    void postStatus(int status) {
        Message msg = new Message();
        msg.what = status;
        sendMessage(msg);
    }

    public static void closeQuietly(Closeable... closeables) {
        int length = closeables.length;
        try {
            for (Closeable closeable : closeables) {
                if(null != closeable)
                    closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            for (int i = 0; i < length; i++) {
                closeables[i] = null;
            }
        }
    }

    final void reset() {
        paused = canceled = downloading = false;
    }

    /**
     * 开始下载
     */
    public final synchronized void start() {

        try {
            if (!downloading) {
                downloading = true;
                // Reset each run so the even-count checks in handleMessage pair up this run's two
                // blocks.
                finishCount = pauseCount = cancelCount = 0;
                httpClient.getAsync(info.getUrl(), new InitialResponseCallback(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "==开始下载 ==onFailure()===下载失败===");
            reset();
            postStatus(ERROR_NETWORK);
        }
    }

    public final void downloadRange(long downloadStart, long downloadEnd, int index) throws IOException {
        File cacheFile = new File(info.getDir(), info.getFileName() + "_" + index + ".cache");
        // "rwd" creates the file if absent, so a fresh block reads null and keeps downloadStart; a
        // resumed block reads its saved absolute position, e.g. block 1 of a 1000-byte file starts
        // at 500, and a saved 750 requests bytes=750-999.
        final RandomAccessFile rf = new RandomAccessFile(cacheFile, "rwd");
        long rangeStart = downloadStart;
        if (cacheFile.exists()) {
            String oldLengthStr = rf.readLine();
            if ((null != oldLengthStr)) {
                rangeStart = Long.valueOf(oldLengthStr);
            }
        }

        httpClient.enqueueRange(info.getUrl(), rangeStart, downloadEnd,
                new RangeResponseCallback(this, rangeStart, rf, index, downloadStart));
    }

    /**
     * 暂停下载
     */
    public final void pause() {
        // Each range loop sees this flag before its next write and posts MSG_PAUSE.
        paused = true;
    }

    /**
     * 取消下载
     */
    public final void cancel() {
        canceled = true;
        deleteCacheFiles();
        deleteTmpFile();
        // With nothing running no range loop will post MSG_CANCEL, so the listener is told
        // directly; otherwise handleMessage reports it.
        if (!downloading && listener != null) {
            deleteCacheFiles();
            reset();
            listener.onCancel();
        }
    }

    /**
     * 删除临时记录
     */
    public final void deleteCacheFiles() {
        for (int i = 0; i < THREAD_COUNT; i++) {
            File cacheFile = new File(this.info.getDir(), this.info.getFileName() + "_" + i + ".cache");
            if ((cacheFile.exists()))
                cacheFile.delete();
        }
    }

    /**
     * 删除临时文件
     */
    public final void deleteTmpFile() {
        File tmpFile = new File(info.getDir(), info.getFileName() + ".tmp");
        if (tmpFile.exists())
            tmpFile.delete();
    }

    /**
     * 是否正在下载
     *
     * @return 返回标识
     */
    public final boolean isDownloading() {
        return this.downloading;
    }

    /**
     * 根据记录在cache文件中的位置来获取当前下载进度比
     *
     * @return 返回进度比
     */
    public final float getProgress() {
        RandomAccessFile oldRaf = null;
        //临时存录的数
        float oldLength = 0;
        try {
            File file = new File(info.getDir(), info.getFileName() + ".tmp");
            if (!file.exists())
                return oldLength;
            //原文件总长度
            long totalLength = file.length();
            // The tmp file was presized to the full length, so its size serves as the total; e.g.
            // total 1000 with caches 300 and 700 gives (300 + 200) / 1000 = 0.5.
            long blockLength = totalLength / THREAD_COUNT;
            //先获取对应的cache值
            for (int i = 0; i < THREAD_COUNT; i++) {
                long downloadStart = i * blockLength;
                File cacheFile = new File(info.getDir(), info.getFileName() + "_" + i + ".cache");
                oldRaf = new RandomAccessFile(cacheFile, "rwd");
                if (cacheFile.exists()) {
                    String oldLengthStr = oldRaf.readLine();
                    if ((null != oldLengthStr)) {
                        oldLength += (float) (Long.valueOf(oldLengthStr) - downloadStart);
                    }
                }
                oldRaf.close();
            }
            return oldLength * 1.0F / totalLength;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != oldRaf) {
                    oldRaf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return oldLength;
    }

    /**
     * UI处理
     *
     * @param msg
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listener == null) return;
        switch (msg.what) {
            case MSG_START:
                listener.onStart();
                break;
            case MSG_PAUSE:
                pauseCount++;
                // Finished blocks count too: block 0 finished plus block 1 paused makes 1 + 1,
                // even, so onPause fires once.
                if ((pauseCount + finishCount) % 2 == 0) {//两块都返回暂停（或已下载完）状态才进入暂停
                    reset();
                    listener.onPause();
                }
                break;
            case MSG_CANCEL:
                cancelCount++;
                if ((cancelCount + finishCount) % 2 == 0) {//两块都返回取消（或已下载完）状态才进入取消
                    reset();
                    // Cleared so a later run does not start from the cancelled run's byte counts.
                    rangeProgress = new long[2];
                    listener.onCancel();
                }
                break;
            case MSG_PROGRESS:
                long total = 0;
                for (long aRangeProgress : rangeProgress) {
                    total = total + aRangeProgress;
                }
                listener.onProgress(1.0F * total / totalLength);
                break;
            case MSG_FINISH:
                finishCount++;
                // The second MSG_FINISH of a run makes the count even; only then is every byte in
                // the tmp file, so it is renamed to the final name.
                if (finishCount % 2 == 0) {//两块都下载完才改名
                    File file = new File(info.getDir(), info.getFileName());
                    tmpFile.renameTo(file);
                    reset();
                    listener.onFinished(file);
                }
                break;
            case ERROR_NETWORK:
                listener.onFailure("网络链接失败，请检查当前网络环境！！！");
                break;
            case ERROR_STORAGE:
                listener.onFailure("存储空间不足");
                break;
        }
    }

}
