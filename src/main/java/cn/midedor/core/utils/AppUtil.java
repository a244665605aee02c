/*
 * Static helpers for file handling, package information, network state, and installing or
 * uninstalling APKs. Package data is read through the application held in PropertiesUtils.mApp, so
 * that must be set before those helpers run. File helpers mostly report failure through their
 * return value or by skipping the work.
 */
package cn.midedor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.util.Log;

import cn.midedor.core.download.DownloadTask;
import cn.midedor.core.view.TipsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AppUtil {

  private AppUtil() {

  }

  /**
   * Integer division by 3,600,000 ms truncates, so 5,400,000 ms elapsed gives 1 hour and 3,599,999
   * ms gives 0.
   */
  private static long hoursSinceModified(long lastModified) {
    long elapsed = System.currentTimeMillis() - lastModified;
    return elapsed / 3600000L;
  }

  // Opens the system screen that lets this app install packages from unknown sources.
  static void openInstallPermissionSettings(Activity activity) {
    // Below API 26 nothing opens; the result arrives in the activity's onActivityResult with
    // request code 10086.
    if (Build.VERSION.SDK_INT >= 26) {
      Uri packageUri = Uri.parse("package:" + getPackageName());
      activity.startActivityForResult(
          new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri), 10086);
    }
  }

  /**
   * Returns true when the file is missing or at least hours old: with hours 24, a file modified 30
   * hours ago counts as expired, and with hours 0 any existing file does.
   */
  public static boolean checkNewApkExpires(long hours, String dir, String fileName) {
    File file = new File(dir, fileName);
    return !file.exists() || hoursSinceModified(file.lastModified()) >= hours;
  }

  /**
   * Applies the same test as checkNewApkExpires to fileName plus ".tmp".
   */
  public static boolean checkTmpFileExpires(long hours, String dir, String fileName) {
    File file = new File(dir, fileName + ".tmp");
    return !file.exists() || hoursSinceModified(file.lastModified()) >= hours;
  }

  /**
   * Copies every entry of oldPath into newPath, recursing into subdirectories. It returns false at
   * the first directory it cannot create, unreadable file or exception, and files already copied
   * stay in place.
   */
  public static boolean copyFolder(String oldPath, String newPath) {
    FileInputStream inputStream = null;
    FileOutputStream outputStream = null;
    try {
      File newDir = new File(newPath);
      if (!newDir.exists() && !newDir.mkdirs()) {
        Log.e("--Method--", "copyFolder: cannot create directory.");
        return false;
      }
      // list() gives null when oldPath is not a readable directory; the exception that follows is
      // caught below and the method returns false.
      String names[] = (new File(oldPath)).list();
      int len = names.length;
      for (int i = 0; i < len; i++) {
        File oldFile;
        if (oldPath.endsWith(File.separator)) {
          oldFile = new File(oldPath + names[i]);
        } else {
          oldFile = new File(oldPath + File.separator + names[i]);
        }
        if (oldFile.isDirectory()) {
          if (!copyFolder(oldPath + "/" + names[i], newPath + "/" + names[i])) {
            return false;
          }
        } else {
          if (!oldFile.exists()) {
            Log.e("--Method--", "copyFolder:  oldFile not exist.");
            return false;
          }
          if (!oldFile.isFile()) {
            Log.e("--Method--", "copyFolder:  oldFile not file.");
            return false;
          }
          if (!oldFile.canRead()) {
            Log.e("--Method--", "copyFolder:  oldFile cannot read.");
            return false;
          }
          // Each file's streams are closed after its copy, and the finally block passes the last
          // pair to DownloadTask.closeQuietly so an exception mid-copy still releases them.
          inputStream = new FileInputStream(oldFile);
          outputStream = new FileOutputStream(newPath + "/" + oldFile.getName());
          byte buffer[] = new byte[1024];
          do {
            int count;
            if ((count = inputStream.read(buffer)) == -1) {
              break;
            }
            outputStream.write(buffer, 0, count);
          } while (true);
          inputStream.close();
          outputStream.flush();
          outputStream.close();
        }
      }
      return true;
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      DownloadTask.closeQuietly(inputStream, outputStream);
    }
    return false;
  }

  /**
   * XORs every byte of data's default-charset encoding with the low 8 bits of secretKey and
   * decodes the result with the same charset; for example, byte 0x41 with key 0x01 becomes 0x40.
   */
  public static String decodeData(String data, int secretKey) {
    byte bytes[] = data.getBytes();
    byte decoded[] = new byte[bytes.length];
    int pos = 0;
    int length = bytes.length;
    for (int i = 0; i < length; i++) {
      decoded[pos] = (byte) (secretKey ^ bytes[i]);
      pos++;
    }

    return new String(decoded);
  }

  public static void deleteDir(String path) {
    deleteDirWihtFile(new File(path));
  }

  /**
   * Deletes files depth first and removes each directory last, since File.delete removes only an
   * empty directory; a null, missing or non-directory argument is ignored.
   */
  public static void deleteDirWihtFile(File file) {
    if (file != null && file.exists() && file.isDirectory()) {
      File files[] = file.listFiles();
      int len = files.length;
      for (int i = 0; i < len; i++) {
        if (files[i].isFile()) {
          files[i].delete();
        } else if (files[i].isDirectory()) {
          deleteDirWihtFile(files[i]);
        }
      }
      file.delete();
    }
  }

  /**
   * Only a regular file is deleted, a directory or missing path is left alone, and the result of
   * delete is not checked.
   */
  public static void deleteFile(String path) {
    File file = new File(path);
    if ((file.exists()) && (file.isFile())) {
      file.delete();
    }
  }

  /**
   * Returns the fixed label only when the package lookup throws.
   */
  public static String getAppName() {
    String AppName = "示例应用";
    try {
      PackageManager packageManager = PropertiesUtils.mApp.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(PropertiesUtils.mApp.getPackageName(), 0);
      return packageInfo.applicationInfo.loadLabel(PropertiesUtils.mApp.getPackageManager()).toString();

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return AppName;
  }

  /**
   * Returns null when the lookup fails; the name is read through the label resource id rather than
   * loadLabel.
   */
  public static String getApplicationName() {
    try {
      PackageManager packageManager = PropertiesUtils.mApp.getPackageManager();
      int labelRes = packageManager.getPackageInfo(
          PropertiesUtils.mApp.getPackageName(), 0).applicationInfo.labelRes;
      return PropertiesUtils.mApp.getResources().getString(labelRes);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Both channel getters return "unkown" whenever getMetaDataForName cannot read the key.
   */
  public static String getChannelID() {
    return getMetaDataForName("UMENG_CHANNEL");
  }

  public static String getChannelName() {
    return getMetaDataForName("CHANNEL_NAME");
  }

  /**
   * Returns the text after the last '/', or the whole string when there is none because
   * lastIndexOf gives -1; "a/b/c.jpg" gives "c.jpg".
   */
  public static String getFileName(String path) {
    return path.substring(1 + path.lastIndexOf("/"));
  }

  /**
   * Any failure, including a missing key whose null value makes toString throw, is swallowed and
   * returns "unkown".
   */
  public static String getMetaDataForName(String name) {
    String metaValue = "unkown";
    try {
      PackageManager pm = PropertiesUtils.mApp.getPackageManager();
      String pkgName = PropertiesUtils.mApp.getPackageName();
      ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
      if (appInfo != null && appInfo.metaData != null) {
        metaValue = appInfo.metaData.get(name).toString();
      }
    } catch (Exception e) {
    }
    return metaValue;
  }

  public static String getPackageName() {
    return PropertiesUtils.mApp.getPackageName();
  }

  /**
   * Multiplies blockSize by availableBlocks to get bytes, then divides by 1024 twice with
   * truncation. For example, 4096-byte blocks times 262,144 free blocks is 1,073,741,824 B, which
   * returns 1024.
   */
  public static long getSDAvailaleSizeMB() {
    File path = Environment.getExternalStorageDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long availableBlocks = stat.getAvailableBlocks();
    MLog.e("FileUtil", "默认:" + (blockSize * availableBlocks) + " B");
    MLog.e("FileUtil", "KIB 单位:" + ((blockSize * availableBlocks) / 1024) + " KB");
    MLog.e("FileUtil",
        "MIB单位:" + ((blockSize * availableBlocks) / 1024 / 1024) + " MB");
    MLog.e("FileUtil", "GB单位:" + ((blockSize * availableBlocks) / 1024 / 1024
        / 1024) + " GB");

    return ((blockSize * availableBlocks) / 1024 / 1024);
  }

  /**
   * Returns -1 when the package lookup fails.
   */
  public static int getVersionCode() {
    int versionCode = -1;
    try {
      PackageInfo packageInfo = PropertiesUtils.mApp.getPackageManager().
          getPackageInfo(PropertiesUtils.mApp.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * Returns null when the package lookup fails.
   */
  public static String getVersionName() {
    String versionName = null;
    try {
      PackageInfo packageInfo = PropertiesUtils.mApp.getPackageManager().
          getPackageInfo(PropertiesUtils.mApp.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * 安装App
   */
  public static void installProcess(File file, Activity activity) {
    Intent installIntent;
    boolean haveInstallPermission = false;
    // From API 26 the unknown-sources permission is checked first; without it, a TipsDialog is
    // shown with a TipsConfirmListener holding the file and activity, and no install starts here.
    if (Build.VERSION.SDK_INT >= 26) {
      //先获取是否有安装未知来源应用的权限
      haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
      if (!haveInstallPermission) {//没有权限
        TipsDialog tipsDialog = new TipsDialog(activity, "去设置",
            "安装应用需要打开未知来源权限，请去设置中开启权限", new TipsConfirmListener(file, activity));
        tipsDialog.show();
      } else {
        installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
          installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
          // The content Uri comes from the FileProvider whose authority is the package name plus
          // ".fileprovider", and the installer is granted read permission on it.
          installIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
          installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(installIntent);
      }
    }else {
      // Below API 26 the install starts with no permission check; a file Uri is used below API 24.
      installIntent = new Intent(Intent.ACTION_VIEW);
      if (Build.VERSION.SDK_INT < 24) {
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      } else {
        installIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(installIntent);
    }
  }

  /**
   * Returns true only when an active network exists, reports isConnected and is in state
   * CONNECTED; a missing ConnectivityManager or any exception gives false.
   */
  public static boolean isNetworkAvailable(Context context) {
    boolean isNetWorkAvailable = false;
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
          if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            isNetWorkAvailable = true;
            return isNetWorkAvailable;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isNetWorkAvailable;
  }

  /**
   * Opens the system uninstall prompt, where the user still has to confirm, so returning does not
   * mean the package was removed.
   */
  public static void uninstallApk(Context context, String packageName) {
    Intent deleteIntent = new Intent("android.intent.action.DELETE");
    deleteIntent.setData(Uri.parse("package:" + packageName));
    context.startActivity(deleteIntent);
  }
}
