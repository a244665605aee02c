/*
 * Immutable value object that holds a download URL, a target directory and a file name. All three
 * are fixed in the constructor and never checked, so any of them may be null.
 */
package cn.midedor.core.download;

/**
 * 下载实体：下载路径、保存目录和保存文件名
 */
public class DownloadInfo {

    private final String url;
    private final String dir;
    private final String fileName;

    public DownloadInfo(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }
}
