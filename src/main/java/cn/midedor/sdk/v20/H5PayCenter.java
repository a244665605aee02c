/*
 * Lazily created singleton that stores a result callback and opens H5PayActivity with the page
 * URL, order query, order id, referer and orientation as intent extras.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.view.H5PayActivity;

public class H5PayCenter {
	private static H5PayCenter instance;
	public static CallBack callback;

	private H5PayCenter() {
	}

	public static H5PayCenter newInstance() {
		if (null == instance) {
			instance = new H5PayCenter();
		}
		return instance;
	}

	public H5PayCenter setCallResultReceiver(CallBack callback) {
		// The field is static, so this replaces the receiver for all callers; the returned
		// singleton allows chaining into startH5Pay.
		this.callback = callback;
		return instance;
	}

	/**
	 * 启动H5充值
	 */
	public void startH5Pay(Activity context, String requestUrl,
			String orderQuery, String orderId, String refer,
			boolean landscape) {

		// Uses the activity passed in rather than any stored one, so each call can start from a
		// different screen.
		Intent intent = new Intent();
		intent.setClass(context, H5PayActivity.class);
		intent.putExtra("landscape", landscape);
		intent.putExtra("wapRequestUrl", requestUrl);
		intent.putExtra("referer", refer);
		intent.putExtra("orderQuery", orderQuery);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}
}
