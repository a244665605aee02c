/*
 * Shows a payment-method picker for a PayParams order. The first show() after a dismiss builds the
 * window, fills the list with three PayOptions, and sizes the window from the measured heights of
 * the title, close button and list. Every show() refreshes the order name and price text. The
 * click listeners read the static callback at click time: a row tap reports its PayWay, and the
 * close button reports a user cancel.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.midedor.core.utils.ViewUtil;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.paychannel.PayOption;
import cn.midedor.sdk.v20.paychannel.PayOptionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment-method picker. The Dialog is built on the first show() after a dismiss() and reused until
 * the next dismiss(), while activity, params and callback are replaced on every show().
 */
public final class PayDialog {

	/**
	 * dismiss() clears this reference with the views and params, so the next show() builds the
	 * views with its own activity.
	 */
	static Dialog dialog = null;

	/**
	 * Activity from the latest show(); the build step uses it for resource lookups and screen
	 * metrics.
	 */
	private static Activity activity = null;
	private static PayParams payParams = null;
	/**
	 * Kept across shows so that reusing the dialog only needs to reset their text.
	 */
	private static TextView order_name_tv = null;
	private static TextView order_price_tv = null;
	
	/**
	 * Read by PayItemClickListener and PayCancelClickListener at click time, so a reused dialog
	 * reports to the callback passed to the latest show().
	 */
	static PayCallback callback = null;
	public interface PayCallback {
		public void onPayResult(PayWay payWay,SDKResultCode code);
	}

	/**
	 * Sets the list's height to fit at most three rows and returns that height. A null adapter
	 * returns 0 and leaves the layout untouched.
	 */
	private static int measureListHeight(ListView listView){
		ListAdapter listAdapter = listView.getAdapter();
		int verticalHeight = 0;
		int totalHeight = 0;
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Passing null as convertView makes the adapter inflate a fresh row, and the
				// unspecified specs measure it at its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				listItem.measure(w, h);

				// Only the first three rows count, which caps the visible list at three rows.
				if (i<3) {
					totalHeight += listItem.getMeasuredHeight();
				}
			}

			//获得最大高度值
			//当item超过3个，ListView只显示3个
			ViewGroup.LayoutParams listParams = listView.getLayoutParams();
			int itemDividerHeight = listView.getDividerHeight();
			// With five 60px rows and a 2px divider the height is 3*2+180=186; with two such rows
			// it is 1*2+120=122.
			verticalHeight = (listAdapter.getCount() > 3 ? 3 : (listAdapter.getCount() -1)) * itemDividerHeight + totalHeight;

			// Writing the height into the layout params makes the list occupy exactly that space
			// inside the window.
			listParams.height = verticalHeight;
			listView.setLayoutParams(listParams);
			listView.requestLayout();
		}

		return verticalHeight;
	}

	/**
	 * Hides the dialog and clears it with its views, activity, params and callback, so that none
	 * keeps the activity alive and the next show() builds the dialog again.
	 */
	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			order_name_tv = null;
			order_price_tv = null;
			activity = null;
			payParams = null;
			callback = null;
		}
	}

	public static void show(PayParams pp, PayCallback cb) {

		// These are assigned before the null check, so listeners on a reused dialog see the new
		// callback.
		activity = pp.getActivity();
		callback = cb;
		payParams = pp;

		if (dialog == null) {
			dialog = new Dialog(activity,ViewUtil.findStyleByName(activity,"loadingDialogStyle"));
			dialog.setContentView(ViewUtil.findLayoutByName(activity, "xt_pay_center_dialog"));
			activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// A transparent background leaves only the inflated layout visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			Window w = dialog.getWindow();
			w.setGravity(Gravity.BOTTOM);
			w.setWindowAnimations(ViewUtil.findStyleByName(activity, "paydialogAnimation"));

			ViewUtil.hideVirtualBuilding(dialog.getWindow());

			LinearLayout title_ll = (LinearLayout) dialog.findViewById(ViewUtil.findIDByName(activity, "title_ll"));
			TextView close = (TextView) dialog.findViewById(ViewUtil.findIDByName(activity, "close"));
			ListView pay_type_lv = (ListView) dialog.findViewById(ViewUtil.findIDByName(activity, "pay_type_lv"));
			order_name_tv = (TextView) dialog.findViewById(ViewUtil.findIDByName(activity, "order_name_tv"));
			order_price_tv = (TextView) dialog.findViewById(ViewUtil.findIDByName(activity, "order_price_tv"));

			List<PayOption> payOptions = new ArrayList<PayOption>();
			PayOption wxOption = new PayOption();
			wxOption.setIconRes(ViewUtil.findDrawableByName(activity, "xt_icon_wx"));
			wxOption.setPayWay(PayWay.PAY_CHANNEL_WXH5PAY);
			wxOption.setTitle("微信支付");

			PayOption zfbOption = new PayOption();
			zfbOption.setPayWay(PayWay.PAY_CHANNEL_ALIPAY);
			zfbOption.setIconRes(ViewUtil.findDrawableByName(activity, "xt_icon_zfb"));
			zfbOption.setTitle("支付宝支付");

			PayOption uppayOption = new PayOption();
			uppayOption.setPayWay(PayWay.PAY_CHANNEL_UPPAY);
			uppayOption.setIconRes(ViewUtil.findDrawableByName(activity, "xt_icon_uppay"));
			uppayOption.setTitle("银联支付");

			// This order fixes the row positions: 0 Alipay, 1 WeChat H5, 2 UnionPay.
			payOptions.add(zfbOption);
			payOptions.add(wxOption);
			payOptions.add(uppayOption);

			pay_type_lv.setAdapter(new PayOptionAdapter(activity, payOptions));
			// The adapter and the listener share the same list, so a tapped position maps to the
			// option shown in that row.
			pay_type_lv.setOnItemClickListener(new PayItemClickListener(payOptions));
			close.setOnClickListener(new PayCancelClickListener());
			
			int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			title_ll.measure(unspecifiedSpec, unspecifiedSpec);
			close.measure(unspecifiedSpec, unspecifiedSpec);
			
			int titleHeight = title_ll.getMeasuredHeight();
			int closeHeight = close.getMeasuredHeight();
			int listHeight = measureListHeight(pay_type_lv);

			DisplayMetrics metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;     // 屏幕宽度（像素）
			int height = metric.heightPixels;   // 屏幕高度（像素）
			// Window height is the sum of the three parts, for example 100+60+186=346.
			int viewHeight = titleHeight+closeHeight+listHeight;
			// On a 1920px-high screen with viewHeight 346 this gives (1920-346)/2=787.
			int marginTop = (height - viewHeight)/2;

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.x = 0;
			// With bottom gravity, y is measured up from the bottom edge, so an offset of half the
			// free space centres the window vertically.
			params.y = marginTop;
			// 40% of the screen width, for example 1080px gives 432.
			params.width = (int) (width * 0.4);
			params.height = viewHeight;
			dialog.getWindow().setAttributes(params);
		}

		// Runs on every show(), including when the dialog is reused; the price gets a " 元" suffix.
		order_name_tv.setText(payParams.getTradeName());
		order_price_tv.setText(payParams.getReqFee()+" 元");
		dialog.show();
	}

	
}
