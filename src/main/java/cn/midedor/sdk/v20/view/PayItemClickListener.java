package cn.midedor.sdk.v20.view;

import android.view.View;
import android.widget.AdapterView;

import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.paychannel.PayOption;

import java.util.List;

/**
 * Row tap handler: looks up the tapped PayOption and reports its PayWay with COMMON_PAY_OK through
 * PayDialog.callback. It does not dismiss the dialog.
 */
final class PayItemClickListener implements AdapterView.OnItemClickListener {
	private final List<PayOption> items;

	PayItemClickListener(List<PayOption> items) {
		this.items = items;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final PayOption option = items.get(position);
		PayDialog.callback.onPayResult(option.getPayWay(), SDKResultCode.COMMON_PAY_OK);
	}
}
