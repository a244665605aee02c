/*
 * Shows a bottom-anchored, non-cancelable dialog with camera, album and cancel buttons, and passes
 * each press to an AvatarCallback. The three click listeners share the static Dialog with this
 * class. Each listener calls its callback method first, then dismisses the dialog and sets the
 * field to null. The next show() therefore inflates a fresh layout with fresh listeners.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.midedor.core.utils.ViewUtil;

public final class AvatarDialog {

	/**
	 * Package-visible so the click listeners can dismiss and clear it; it stays non-null from a
	 * build in show() until a button press clears it.
	 */
	static Dialog dialog = null;

	public interface AvatarCallback {
		void onChooseImage();

		void onOpenCamera();

		void onCancel();
	}

	public static void show(final Activity activity, boolean isCanCamera,
			AvatarCallback callback) {
		// The dialog is only built when absent or owned by another activity. While it exists for
		// this activity, isCanCamera and callback keep the values from the call that built it.
		if (dialog == null || dialog.getOwnerActivity() != activity) {
			dialog = new Dialog(activity, ViewUtil.findStyleByName(activity, "loadingDialogStyle"));
			dialog.setOwnerActivity(activity);
            LinearLayout root  = (LinearLayout) LayoutInflater.from(activity).inflate(
                    ViewUtil.findLayoutByName(activity, "xt_avatar_dialog"),null);

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window w = dialog.getWindow();
            w.setGravity(Gravity.BOTTOM);
            w.setWindowAnimations(ViewUtil.findStyleByName(activity, "avatardialogAnimation"));

            WindowManager.LayoutParams params = w.getAttributes();
            //设置位置
            params.x = 0;
            params.y = 0;
            //设置显示大小
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();;
            params.width = dm.widthPixels;//窗口的宽
            // measure(0, 0) passes an unspecified spec of size zero on both axes, so the root
            // reports its natural content height, and that height becomes the window height.
            root.measure(0, 0);
            params.height = root.getMeasuredHeight();//窗口的高
            params.alpha = 9f;
            w.setAttributes(params);


            ViewUtil.hideVirtualBuilding(dialog.getWindow());
            Button btn_open_camera = (Button) dialog.findViewById(ViewUtil.findIDByName(activity, "btn_open_camera"));
            Button btn_choose_from_album = (Button) dialog.findViewById(ViewUtil.findIDByName(activity, "btn_choose_img"));
            Button btn_cancel = (Button) dialog.findViewById(ViewUtil.findIDByName(activity, "btn_cancel"));
			// Hiding the camera button leaves its listener attached; the button just can't be
			// pressed.
			if (!isCanCamera) {
				btn_open_camera.setVisibility(View.GONE);
			}
            btn_open_camera.setOnClickListener(new OpenCameraClickListener(callback));
            btn_choose_from_album.setOnClickListener(new ChooseImageClickListener(callback));
            btn_cancel.setOnClickListener(new CancelClickListener(callback));
		}
		dialog.show();
	}
}
