/*
 * Holds HTTP method names and builds storage paths; the path methods read PropertiesUtils.mApp and
 * PropertiesUtils.getPackageName() at call time, so those must be ready before the first call.
 */
package cn.midedor.core.constants;

import android.os.Environment;

import cn.midedor.core.utils.PropertiesUtils;

public class Const {

    public static final String POST = "POST";
    public static final String GET = "GET";
    /**
     * Evaluated once when the class loads, unlike the methods below.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * app in Android/data/包名/files/路径
     */
    public static String APP_EXTERNAL_FILE_PATH() {
        // getExternalFilesDir returns null when external storage is unavailable, and this line
        // then throws NullPointerException.
        return PropertiesUtils.mApp.getExternalFilesDir(null).getAbsolutePath();
    }
    /**
     * app in Android/data/包名/files/下的指定路径
     */
    public static String APP_EXTERNAL_FILE_PATH(String type) {
        return PropertiesUtils.mApp.getExternalFilesDir(type).getAbsolutePath();
    }
    /**
     * app 内部存储 data/data/包名/files/路径
     */
    public static String APP_FILE_PATH() {
        return PropertiesUtils.mApp.getFilesDir().getAbsolutePath();
    }
    /**
     * 外部存储卡/XinTuGames/包名
     */
    public static String DEFAULT_PATH() {
        return Environment.getExternalStorageDirectory().getPath()+"/XinTuGames/"+ PropertiesUtils.getPackageName();
    }
}
