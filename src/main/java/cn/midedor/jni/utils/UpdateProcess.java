/*
 * Download progress callback, given bytes received so far and the total file length.
 */
package cn.midedor.jni.utils;

public interface UpdateProcess {
    abstract void onProgressUpdate(long mDownloadedLength, long mFileLength);
}
