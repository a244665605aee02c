/*
 * Handles the reply to the splash check request that SplashManager.showSplash starts. It reads a
 * JSON body, takes the image URL from its "desc" field, and then either resets the stored splash
 * name to the default or starts a download. Downloads are posted to the activity's UI thread as a
 * SplashDownloadRunnable, which reaches the manager through the splashManager field.
 */
package cn.midedor.core.splash;

import android.app.Activity;
import android.text.TextUtils;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class SplashConfigCallback implements Callback {

  final SplashManager splashManager;
  private final Activity activity;

  SplashConfigCallback(SplashManager splashManager, Activity activity) {
    this.splashManager = splashManager;
    this.activity = activity;
  }

  @Override
  public final void onFailure(Call call, IOException e) {
    MLog.e("===获取splash链接失败===");
  }

  @Override
  public final void onResponse(Call call, Response response)
      throws IOException {
    // A non-200 reply only closes the body, and the stored preference stays unchanged.
    if (response.code() != 200) {
      SplashManager.close(new Closeable[]{response.body()});
    } else {
      String data = response.body().string();
      MLog.e("SplashManager", "data:" + data);
      if (!TextUtils.isEmpty(data)) {
        JSONObject jsonObject = (JSONObject) JSON.parse(data);
        String url = jsonObject.getString("desc");
        String fileName = AppUtil.getFileName(url);
        String localFileName = PreferenceUtils.getPrefString(splashManager.prefKey,
            splashManager.defaultFileName);

        // With defaultFileName "xt_splash", a URL ending in xt_splash.jpg resets the preference to
        // the default. One ending in b.jpg while a.jpg is stored starts a download, and a name
        // equal to the stored one does nothing.
        if (fileName.equals(splashManager.defaultFileName + ".jpg")) {
          PreferenceUtils.setPrefString(splashManager.prefKey, splashManager.defaultFileName);
        } else if (!localFileName.equals(fileName)) {
          activity.
              runOnUiThread(new SplashDownloadRunnable(this, url, fileName));
        }
      }
    }
  }
}
