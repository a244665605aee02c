/*
 * Runs on the UI thread after SplashConfigCallback posts it, and starts the splash image download.
 * It stores the DownloadManager singleton in the manager, registers the URL with the splash
 * directory, the file name and a SplashDownloadListener, then starts that entry.
 */
package cn.midedor.core.splash;

import cn.midedor.core.download.DownloadManager;

final class SplashDownloadRunnable implements Runnable {

  final SplashConfigCallback owner;
  private final String downloadUrl;
  private final String fileName;

  SplashDownloadRunnable(SplashConfigCallback owner, String downloadUrl, String fileName) {
    this.owner = owner;
    this.downloadUrl = downloadUrl;
    this.fileName = fileName;
  }

  @Override
  public final void run() {
    SplashManager manager = this.owner.splashManager;
    manager.downloadManager = DownloadManager.getInstance();
    manager.downloadManager.add(
        this.downloadUrl, manager.getSplashDir(), this.fileName,
        new SplashDownloadListener(manager));
    // add must come first, because download is given only the URL registered just above.
    manager.downloadManager.download(this.downloadUrl);
  }
}
