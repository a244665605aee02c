/*
 * Static wrapper around one SharedPreferences file named after the package and opened
 * MODE_PRIVATE. init must run first: before it, the static field is null and both accessors throw
 * NullPointerException.
 */
package cn.midedor.core.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，需先在 PropertiesUtils.init 中初始化
 */
public class PreferenceUtils {

    private static SharedPreferences preferences;

    public static void init(Application app) {
        // Using the package name as the file name gives one shared file for all callers of this
        // class in the app.
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getPrefString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void setPrefString(String key, String value) {
        // apply writes to disk in the background, but the new value is visible to getPrefString
        // right away. Passing null as the value removes the key.
        preferences.edit().putString(key, value).apply();
    }
}
