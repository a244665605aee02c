/*
 * Wraps android.util.Log and drops every message unless debugEnabled is true and the message is
 * non-empty. The one-argument forms log under the fixed TAG and the two-argument forms under the
 * caller's tag. Logging stays off until setDebug or setDebugModel turns it on.
 */
package cn.midedor.core.utils;

import android.text.TextUtils;
import android.util.Log;

public class MLog {

  private static String TAG = "===sdkLog===";

  private static Boolean debugEnabled = false;

  public static void d(String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.d(TAG, message);
    }
  }

  public static void d(String tag, String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.d(tag, message);
    }
  }

  public static void e(String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.e(TAG, message);
    }
  }

  public static void e(String tag, String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.e(tag, message);
    }
  }

  public static void i(String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.i(TAG, message);
    }
  }

  public static void i(String tag, String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.i(tag, message);
    }
  }

  public static void setDebug(boolean flag) {
    debugEnabled = flag;
  }

  public static void setDebugModel() {
    // Only a "debugModel" property equal to "true" in any letter case enables logging. Anything
    // else, including a missing value, disables it, so this call can undo an earlier
    // setDebug(true).
    String mode = PropertiesUtils.getProperty("debugModel");
    if (!TextUtils.isEmpty(mode) && "true".equalsIgnoreCase(mode)) {
      debugEnabled = true;
    } else {
      debugEnabled = false;
    }
  }

  public static void w(String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.w(TAG, message);
    }
  }

  public static void w(String tag, String message) {
    if (debugEnabled && !TextUtils.isEmpty(message)) {
      Log.w(tag, message);
    }
  }
}
