package cn.midedor.sdk.v20.view;

import android.view.View;

import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * Close handler: hides the Dialog directly, leaving PayDialog's static fields set, then reports a
 * user cancel tagged with the WeChat H5 channel.
 */
final class PayCancelClickListener  implements View.OnClickListener {
	public final void onClick(View view) {
		PayDialog.dialog.dismiss();
		PayDialog.callback.onPayResult(PayWay.PAY_CHANNEL_WXH5PAY, SDKResultCode.COMMON_USER_CANCEL_ERR);
	}
}
