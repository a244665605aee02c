/*
 * Reads key/value settings from the bundled asset file init.data. init must be called first: it
 * stores the Application in a static field and also initializes PreferenceUtils. Until then, the
 * getters log an error and return null. Each call reopens and parses the asset, and nothing is
 * cached.
 */
package cn.midedor.core.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.midedor.core.entity.PropertiesInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtils {

	/**
	 * Set only by init. Every getter depends on it, and getPackageName throws while it is still
	 * null.
	 */
	public static Application mApp;

	/**
	 * Asset path is relative to the APK assets root.
	 */
	public static final String PRO_FILE_NAME = "init.data";

	/*** APP ID*/
	public static final String APP_ID = "appId";
	/*** PARTNER ID*/
	public static final String PARTNER_ID = "partnerId";
	/*** IS RUN IN DEBUG MODULE*/
	public static final String DEBUG_MODEL = "debugModel";
	/*** PAY SERVICE HOST*/
	public static final String PAY_SERVICE_HOST = "payServiceHost";
	/*** 版本号 */
	public static final String VERSION = "version";

	/**
	 * 获取包名
	 *
	 */
	public static String getPackageName() {
		return mApp.getPackageName();
	}

	/**
	 * 获取文件的内容
	 */
	public static PropertiesInfo getPropertiesInfo() {
		if (mApp == null) {
			Log.e("PropertiesUtils", "===PropertiesUtils 没有初始化  请先在 Application 类中 " +
					"调用 init() 方法===");
			return null;
		}
		Properties pro = new Properties();
		PropertiesInfo info = new PropertiesInfo();
		try {
			// 将属性文件保存到Properties
			InputStream inputStream = mApp.getAssets().open(PRO_FILE_NAME);
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					inputStream));
			if (inputStream != null) {
				pro.load(bf);
				// DEBUG_MODEL is not copied here. It can only be read through getProperty.
				info.setAppId(pro.getProperty(APP_ID));
				info.setPartnerId(pro.getProperty(PARTNER_ID));
				info.setPayServiceHost(pro.getProperty(PAY_SERVICE_HOST));
				info.setVersion(pro.getProperty(VERSION));
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取文件的内容
	 *
	 */
	public static String getProperty(String key) {
		if (mApp == null) {
			Log.e("PropertiesUtils", "===PropertiesUtils 没有初始化  请先再 Application 类中 " +
					"调用 init() 方法===");
			return null;
		}
		Properties pro = new Properties();
		String value = "";
		try {
			// 将属性文件保存到Properties
			InputStream inputStream = mApp.getAssets().open(PRO_FILE_NAME);
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					inputStream));
			if (inputStream != null) {
				pro.load(bf);
				// A missing key gives null, which the check below turns into "". A value that is
				// found is trimmed, so " 123 " becomes "123".
				value = pro.getProperty(key);
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(value))
			return "";
		return value.trim();
	}

	public static void init(Application app) {
		mApp = app;
		// PreferenceUtils is initialized here too, so any setup it needs happens whenever this
		// class is initialized.
		PreferenceUtils.init(mApp);
	}
}
