/*
 * Handles the first, unranged response: checks status, length and free space, presizes the tmp
 * file and starts both range requests, or resets the task and posts an error. It runs on an OkHttp
 * thread and reaches the task through its fields and postStatus.
 */
package cn.midedor.core.download;

import android.util.Log;

import cn.midedor.core.utils.AppUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class InitialResponseCallback implements Callback {
    final DownloadTask task;

    InitialResponseCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.e(DownloadTask.TAG, "==开始下载 ==onFailure()===请求失败===");
        task.reset();
        task.postStatus(task.ERROR_NETWORK);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Posted before any check, so onStart fires even when the response is rejected.
        task.postStatus(task.MSG_START);
        // contentLength is -1 when no length is sent, and the file cannot be split without it.
        if (response.code() != 200 || response.body().contentLength() < 0) {//分块下载需要文件长度
            task.closeQuietly(response.body());
            task.reset();
            task.postStatus(task.ERROR_NETWORK);
        } else {
            task.totalLength = response.body().contentLength();
            task.closeQuietly(response.body());
            double totalLengthInMb = Double.valueOf(task.totalLength) / 1024 / 1024;
            if (AppUtil.getSDAvailaleSizeMB() > totalLengthInMb) {//容量
                task.tmpFile = new File(task.info.getDir(), task.info.getFileName() + ".tmp");
                if (!task.tmpFile.getParentFile().exists()) task.tmpFile.getParentFile().mkdirs();
                RandomAccessFile tmpAccessFile = new RandomAccessFile(task.tmpFile, "rw");
                // Presizing lets each block write at its own offset in any order.
                tmpAccessFile.setLength(task.totalLength);
                tmpAccessFile.close();
                // For 1001 bytes blockLength is 500: block 0 covers 0–499 and block 1 takes
                // 500–1000, so the odd byte goes to the last block.
                long blockLength = task.totalLength / 2;
                for (int i = 0; i < 2; i++) {//开启线程下载即每块的文件内容
                    long downloadStart = i * blockLength;
                    long downloadEnd = (i + 1) * blockLength - 1;
                    if (i == 1) downloadEnd = task.totalLength - 1;//最后一块为终点减一
                    task.downloadRange(downloadStart, downloadEnd, i);
                }
            } else {
                task.reset();
                task.postStatus(task.ERROR_STORAGE);
            }
        }
    }
}
