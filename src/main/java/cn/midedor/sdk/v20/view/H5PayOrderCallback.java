/*
 * Reacts to the order-query network task. onStart shows the loading dialog. onSuccess and
 * onFailure both dismiss it, report to H5PayCenter.callback, and finish the pay activity: success
 * passes the raw result with COMMON_PAY_OK, and failure passes a fixed message with
 * COMMON_PAY_ERR.
 */
package cn.midedor.sdk.v20.view;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.sdk.v20.H5PayCenter;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;

final class H5PayOrderCallback implements NetworkAsyncTask.NetworkAsyncTaskCallBack {
	final H5PayActivity activity;

	H5PayOrderCallback(H5PayActivity activity) {
		this.activity = activity;
	}

	public final void onFailure() {
		MLog.e(H5PayActivity.TAG, "orderQuery onFailure()");
		LoadingDialog.dismiss();
		H5PayCenter.callback.onCallBack("订单查询  onFailure ",
				SDKResultCode.COMMON_PAY_ERR);
		// In both paths the result is reported before the activity finishes.
		this.activity.activity.finish();
	}

	public final void onStart() {
		MLog.e(H5PayActivity.TAG, "orderQuery onStart()");
		LoadingDialog.showLoadingDialog(this.activity.activity);
	}

	public final void onSuccess(String result) {
		MLog.e(H5PayActivity.TAG, "orderQuery onSuccess()  result:" + result);
		LoadingDialog.dismiss();
		H5PayCenter.callback.onCallBack(result,
				SDKResultCode.COMMON_PAY_OK);
		this.activity.activity.finish();
	}
}
