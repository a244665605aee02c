package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;

import cn.midedor.sdk.v20.view.H5Activity;

public class H5Center {
	private static H5Center instance;
	private static Activity activity;

	private H5Center(Activity activity) {
		this.activity = activity;
	}

	public static H5Center newInstance(Activity activity) {
		// Created again whenever the activity changes, so startH5 uses the latest one and no
		// earlier activity is kept.
		if (instance == null || H5Center.activity != activity)
			instance = new H5Center(activity);
		return instance;
	}

	/**
	 * 跳转H5
	 * 
	 * @param wapRequestUrl
	 */
	public void startH5(String wapRequestUrl, String refer, boolean landscape) {
		Intent intent = new Intent();
		intent.setClass(activity, H5Activity.class);
		intent.putExtra("landscape", landscape);
		intent.putExtra("wapRequestUrl", wapRequestUrl);
		// The refer value is passed under the key "referer".
		intent.putExtra("referer", refer);
		activity.startActivity(intent);
	}

	/**
	 * 跳转H5
	 * 
	 * @param wapRequestUrl
	 */
	public void startH5(String wapRequestUrl, boolean landscape) {
		// Same as the other overload, but sends no "referer" extra.
		Intent intent = new Intent();
		intent.setClass(activity, H5Activity.class);
		intent.putExtra("landscape", landscape);
		intent.putExtra("wapRequestUrl", wapRequestUrl);
		activity.startActivity(intent);
	}

}
