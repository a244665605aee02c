/*
 * Streams one byte range into the shared tmp file and keeps that block's resume point on disk.
 * Each chunk is checked against the task's cancel and pause flags, written at the next offset, and
 * its new absolute position saved in the block's cache file before a progress message is posted.
 * Success deletes only this block's cache file and posts MSG_FINISH; errors go through onFailure.
 */
package cn.midedor.core.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class RangeResponseCallback implements Callback {
    final DownloadTask task;
    /**
     * Offset in the tmp file where this response's bytes begin; larger than downloadStart when
     * resuming.
     */
    private final long startOffset;
    private final RandomAccessFile cacheFile;
    private final int index;
    private final long downloadStart;

    RangeResponseCallback(DownloadTask task, long startOffset, RandomAccessFile cacheFile, int index, long downloadStart) {
        this.task = task;
        this.startOffset = startOffset;
        this.cacheFile = cacheFile;
        this.index = index;
        this.downloadStart = downloadStart;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        task.closeQuietly(cacheFile);
        synchronized (task) {
            // The first failing block clears downloading under the task lock, so a second failing
            // block posts nothing.
            if (task.downloading) {//两块中先失败的一块才通知失败
                task.downloading = false;
                task.postStatus(task.ERROR_NETWORK);
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        Log.e("DownloadTask", "===downloadFileByRange()===onResponse()===code:" + response.code());
        // Only a partial-content reply carries just the requested range; a 200 would send the
        // whole file from byte 0.
        if (response.code() == 206) {//分段请求成功才进入此
            InputStream is = response.body().byteStream();
            // Relies on task.tmpFile, set by InitialResponseCallback before the range requests
            // were sent.
            RandomAccessFile raf = new RandomAccessFile(task.tmpFile, "rw");
            try {
                raf.seek(this.startOffset);
                final int bufferSize = 4096;
                byte[] btBuffer = new byte[bufferSize];
                int alreadyRead = 0;
                int bytesRead = 0;
                while ((bytesRead = is.read(btBuffer)) > 0) {
                    if (task.canceled) {
                        task.closeQuietly(cacheFile, is, response.body(), raf);
                        task.deleteCacheFiles();
                        task.postStatus(task.MSG_CANCEL);
                        return;
                    }
                    if (task.paused) {
                        task.closeQuietly(cacheFile, is, response.body(), raf);
                        task.postStatus(task.MSG_PAUSE);
                        return;
                    }
                    raf.write(btBuffer, 0, bytesRead);
                    alreadyRead += bytesRead;
                    long curPos = alreadyRead + this.startOffset;
                    /**---保存缓存数据----**/
                    cacheFile.seek(0);
                    // Positions only grow, so the new text is never shorter than the old and
                    // overwriting from offset 0 leaves no stale digits.
                    cacheFile.write((curPos + "").getBytes("UTF-8"));
                    // E.g. block 1 starting at 500, resumed at 750, after 100 more bytes: curPos
                    // 850, progress 350.
                    task.rangeProgress[index] = curPos - this.downloadStart;//去除已下载的，为新增加的长度
                    task.postStatus(task.MSG_PROGRESS);
                }
            } catch (IOException e) {//连接中断
                task.closeQuietly(is, response.body(), raf);
                onFailure(call, e);
                return;
            }
            task.closeQuietly(cacheFile, is, response.body(), raf);
            // The other block may still be running, so its cache file is kept.
            new File(task.info.getDir(), task.info.getFileName() + "_" + index + ".cache").delete();//只删除本块的记录
            task.postStatus(task.MSG_FINISH);
        } else {
            task.closeQuietly(response.body());
            onFailure(call, new IOException("code " + response.code()));
            task.reset();
        }
    }
}
