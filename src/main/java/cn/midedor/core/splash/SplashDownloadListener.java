/*
 * Receives the events of the splash image download, and every event except onFinished only logs
 * through MLog. On finish it swaps the stored splash file: the previous file is removed from the
 * splash directory, and the preference under prefKey is pointed at the new file's name so the next
 * showSplash loads it.
 */
package cn.midedor.core.splash;

import cn.midedor.core.download.DownloadListner;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PreferenceUtils;

import java.io.File;

final class SplashDownloadListener implements DownloadListner {

  final SplashManager splashManager;

  SplashDownloadListener(SplashManager splashManager) {
    this.splashManager = splashManager;
  }

  @Override
  public final void onCancel() {
    MLog.e("===showSplash() splash页面图片 下载取消===");
  }

  @Override
  public final void onFailure(String reason) {
    MLog.e("===showSplash() splash页面图片 下载失败===");
  }

  @Override
  public final void onFinished(File file) {
    MLog.e("===showSplash() splash页面图片 下载结束===file:" + file.getAbsolutePath());
    // The old name must be read before setPrefString overwrites it, and the default name is
    // skipped because it names the bundled drawable, not a file. The callback only downloads when
    // the new name differs from the stored one, so the file just written is never the one deleted.
    String fileNameString = PreferenceUtils.getPrefString(splashManager.prefKey,
        splashManager.defaultFileName);
    if (!splashManager.defaultFileName.equals(fileNameString)) {
      AppUtil.deleteFile(splashManager.getSplashDir() + fileNameString);
    }
    PreferenceUtils.setPrefString(splashManager.prefKey, AppUtil.getFileName(file.getAbsolutePath()));
  }

  @Override
  public final void onPause() {
    MLog.e("===showSplash() splash页面图片 下载暂停===");
  }

  @Override
  public final void onProgress(float progress) {
  }

  @Override
  public final void onStart() {
    MLog.e("===showSplash() splash页面图片 开始下载===");
  }

}
