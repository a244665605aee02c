/*
 * Shows a full-screen splash image over an activity's content view, removes it on request, and
 * refreshes that image in the background. showSplash shows a downloaded file named in the
 * preferences or the bundled drawable, then checks the "checkSplash" URL through
 * SplashConfigCallback. dismissSplash removes the view through a message to handleMessage. The
 * singleton keeps rootLayout and splashView between these calls, so dismissSplash does nothing
 * until showSplash has run.
 */
package cn.midedor.core.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.midedor.core.constants.Const;
import cn.midedor.core.download.DownloadManager;
import cn.midedor.core.download.HttpClientHolder;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PreferenceUtils;
import cn.midedor.core.utils.PropertiesUtils;
import cn.midedor.core.utils.ViewUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

//闪屏管理器

public class SplashManager extends Handler {

  private static SplashManager instance;
  DownloadManager downloadManager;
  String prefKey = "splash";
  /**
   * Doubles as the preference value that means "use the bundled drawable" and as that drawable's
   * resource name.
   */
  String defaultFileName = "xt_splash";
  private final int mode = 0;
  private FrameLayout rootLayout;
  private ImageView splashView;

  private String cachePath;

  private SplashManager() {

  }

  /**
   * Returns null when the file is missing, cannot be decoded or throws; callers then fall back to
   * the drawable.
   */
  private static Bitmap loadBitmap(String path) {
    Bitmap bitmap = null;
    try {
      File file = new File(path);
      if (file.exists()) {
        MLog.e("===splash图片路径===path:" + path);
        bitmap = BitmapFactory.decodeFile(path);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  final String getSplashDir() {
    // The path is computed once and cached, and its trailing separator lets callers append a file
    // name directly.
    if (TextUtils.isEmpty(cachePath)) {
      cachePath = Const.APP_EXTERNAL_FILE_PATH("splash") + File.separator;
    }
    return cachePath;
  }

  // Closes the given closeables, stopping at the first IOException, and clears the array slots.
  static void close(Closeable[] closeables) {
    try {
      for (int i = 0; i < closeables.length; i++) {
        if (closeables[i] != null) {
          closeables[i].close();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      for (int i = 0; i < closeables.length; i++) {
        closeables[i] = null;
      }
    }
  }

  public static SplashManager getInstance() {
    // The first caller's thread decides which Looper this Handler uses, because the no-argument
    // Handler constructor binds to the current thread's Looper.
    if (instance == null) {
      synchronized (SplashManager.class) {
        if (instance == null) {
          instance = new SplashManager();
        }
      }
    }
    return instance;
  }

  public void dismissSplash(Activity activity) {
    MLog.e("===dismissSplash0===");
    // Removal happens later in handleMessage on this Handler's thread, not in place.
    if (rootLayout != null && splashView != null) {
      MLog.e("===dismissSplash1===");
      Message message = new Message();
      message.what = 0;
      this.sendMessage(message);
    }
  }

  @Override
  public void handleMessage(Message msg) {
    MLog.e("===dismissSplash1.5===");
    super.handleMessage(msg);
    // Both branches remove the view, so any message sent to this Handler dismisses the splash.
    switch (msg.what) {
      case 0:
        MLog.e("===dismissSplash2===");
        rootLayout.removeView(splashView);
        break;
      default:
        MLog.e("===dismissSplash3===");
        rootLayout.removeView(splashView);
        break;
    }

  }


  public void showSplash(Activity activity) {
    if (activity != null) {
      splashView = new ImageView(activity);
      splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      String fileName = PreferenceUtils.getPrefString(prefKey, defaultFileName);
      // Any stored name other than the default is a file in the splash directory; if that file
      // cannot be loaded, the bundled drawable is shown instead.
      if (!defaultFileName.equals(fileName)) {
        MLog.e("splashPath:" + getSplashDir() + fileName);
        Bitmap bitmap = loadBitmap(getSplashDir() + fileName);
        if (bitmap != null) {
          splashView.setImageBitmap(bitmap);
        } else {
          int drawableId = ViewUtil.findDrawableByName(activity, defaultFileName);
          splashView.setImageResource(drawableId);
        }
      } else {
        int drawableId = ViewUtil.findDrawableByName(activity, defaultFileName);
        splashView.setImageResource(drawableId);
      }
      // The view covers the activity's content FrameLayout until dismissSplash removes it.
      rootLayout = (FrameLayout) activity.getWindow().getDecorView()
          .findViewById(android.R.id.content);
      rootLayout.addView(splashView);
      MLog.e("===showSplash===");
      String splashUrl = PropertiesUtils.getProperty("checkSplash");
      // An empty or missing "checkSplash" property skips the update check, and an exception here
      // is printed while the splash stays shown.
      if (!TextUtils.isEmpty(splashUrl)) {
        try {
          HttpClientHolder.getInstance()
              .fetchAsync(splashUrl, new SplashConfigCallback(this, activity));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
