/*
 * Confirm/cancel dialog. The constructor applies a style, sets the content layout and fills the
 * message and confirm label. It wires both buttons so that each closes the dialog and then calls
 * the matching listener method.
 */
package cn.midedor.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.midedor.core.utils.ViewUtil;

/**
 * 提示框：一段提示文字，取消和确认两个按钮
 */
public class TipsDialog extends Dialog {

    public interface OnTipsListener {
        void onCancel();

        void onConfirm();
    }

    public TipsDialog(Activity activity, String msg, OnTipsListener listener) {
        // The short form fills in the default confirm label "确定" and otherwise behaves the same.
        this(activity, "确定", msg, listener);
    }

    public TipsDialog(Activity activity, String confirmText, String msg, final OnTipsListener listener) {
        super(activity, ViewUtil.findStyleByName(activity, "XtSdkDialogStyle"));
        // The layout must contain views with the ids looked up for dialog_msg, dialog_confirm and
        // dialog_cancel. Otherwise findViewById returns null and the constructor throws.
        setContentView(ViewUtil.findLayoutByName(activity, "xt_dialog_tips_layout"));
        ((TextView) findViewById(ViewUtil.findIDByName(activity, "dialog_msg"))).setText(msg);
        TextView confirm = (TextView) findViewById(ViewUtil.findIDByName(activity, "dialog_confirm"));
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener, so a listener that opens another dialog does
                // not end up under this one. The listener must not be null, or the click throws
                // after the dialog has closed.
                dismiss();
                listener.onConfirm();
            }
        });
        findViewById(ViewUtil.findIDByName(activity, "dialog_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
