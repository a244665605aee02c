/*
 * Lets a user pick an avatar from the album or the camera, crops it to a square PNG and uploads
 * it. newInstance stores the activity and upload key in static fields, toAvatarChoose sets the
 * callback and shows the choice dialog, and startAlbum or startCamera launches a picker with
 * request code 2106 or 2107. The host activity must forward its results to onActivityResult, which
 * sends either image to cropImage (code 2108). Once the crop returns, it decodes avatarFile and
 * uploads it. The temporary images under Const.DEFAULT_PATH() are deleted after the crop result is
 * handled.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.midedor.core.constants.Const;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.sdk.v20.network.NameQueryTask;
import cn.midedor.sdk.v20.util.BitmapUtil;
import cn.midedor.sdk.v20.view.AvatarDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AvatarCenter {
	/**
	 * Set only in toAvatarChoose, and the cancel and failure paths call it, so toAvatarChoose must
	 * run before any picker result arrives.
	 */
	AvatarCenterCallBack callBack;
	/**
	 * Static, so the latest newInstance call decides which activity launches every intent.
	 */
	private static Activity activity;
	private static AvatarCenter instance;
	private static String uploadKey;

	/**
	 * Fixed destination of the crop output; the 2108 branch reads the cropped image back from here
	 * because the crop intent asks for no returned data.
	 */
	public static final File avatarFile = new File(Const.DEFAULT_PATH(),
			"avatar.png");

	private AvatarCenter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 创建目录并删除已存在的同名文件
	 */
	private static File recreateFile(String path, String fileName) {
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
		File f = new File(path, fileName);
		if (f.exists())
			f.delete();
		return f;
	}

	/**
	 * 裁剪头像
	 * 
	 * @param uri
	 */
	private static void cropImage(Uri uri) {
		// Asks for a 1:1 crop of 100 by 100 written to avatarFile; the result comes back to
		// onActivityResult under code 2108.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("output", Uri.fromFile(avatarFile));// 保存剪切后的图片到本地
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());// 设置输出图片的格式
		intent.putExtra("noFaceDetection", true);
		intent.setDataAndType(uri, "image/*");
		activity.startActivityForResult(intent, 2108);
	}

	private static void deleteTempFile(File file) {
		Log.e("deleteTempFile", "deleteTempFile===>清除缓存文件");
		if (file.exists()) {
			file.delete();
		}
	}

	public static AvatarCenter getInstance() {
		return instance;
	}

	/**
	 * With a null activity nothing is replaced: the earlier instance, or null if none exists, is
	 * returned and the old upload key is kept.
	 */
	public static AvatarCenter newInstance(Activity activity, String key) {
		if (activity != null) {
			instance = new AvatarCenter(activity);
			uploadKey = key;
		}
		return instance;
	}

	/**
	 * 从相册选择完毕后发来的请求
	 */
	public void getDataFromAlbum(Intent data) {
		// 删除上一次包含的图片
		recreateFile(Const.DEFAULT_PATH(), "avatarImage.jpg");
		// A null intent means the picker returned nothing and is reported as a cancel; an intent
		// without a URI ends here with no callback.
		if (data == null) {
			callBack.onCancel();
		} else {
			// 获取uri
			Uri newUri = data.getData();
			if (newUri != null) {
				try {
					// Exceptions from launching the crop, such as ActivityNotFoundException when
					// no app handles the crop action, become onFailure.
					AvatarCenter.cropImage(newUri);
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onFailure();
				}
			}

		}
	}

	/**
	 * 从相机获取相片后发过来的请求
	 * 
	 * @param data
	 */
	public void getDataFromCamera(Intent data) {
		// startCamera deleted this file before the capture, so its presence means the camera saved
		// a photo; without it, the capture is treated as cancelled.
		File file = new File(Const.DEFAULT_PATH(), "avatarImage.jpg");
		if (!file.exists()) {
			callBack.onCancel();
		} else {
			try {
				AvatarCenter.cropImage(Uri.fromFile(file));
			} catch (Exception e) {
				e.printStackTrace();
				callBack.onFailure();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2106:// 相册
			getDataFromAlbum(data);
			break;
		case 2107:// 相机
			getDataFromCamera(data);
			break;
		case 2108:// 裁剪图片

			try {
				// Reads the crop output from the file rather than from data, which matches
				// return-data false in cropImage.
				InputStream in = activity.getContentResolver().openInputStream(
						Uri.fromFile(avatarFile));
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// A file that does not decode to an image is reported as a cancel, not as a
				// failure.
				if (bitmap != null) {
					uploadAvatar(uploadKey, bitmap);
				} else {
					callBack.onCancel();
				}
				// 清理缓存文件
				deleteTempFile(avatarFile);
				deleteTempFile(new File(Const.DEFAULT_PATH(), "avatarImage.jpg"));
			} catch (IOException e) {
				// A missing or unreadable crop file throws an IOException, which is reported as a
				// cancel, and the temporary files are still cleared.
				callBack.onCancel();
				// 清理缓存文件
				deleteTempFile(avatarFile);
				deleteTempFile(new File(Const.DEFAULT_PATH(), "avatarImage.jpg"));

			}
			break;
		}
	}

	/**
	 * 从相册获取
	 */
	public void startAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);

		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");

		activity.startActivityForResult(intent, 2106);
	}

	/**
	 * 从相机获取
	 */
	public void startCamera() {

		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// 判断存储卡是否可以用，可用进行存储
		if (PhoneUtil.hasSdcard()) {

			// 指定照片保存的位置
			openCameraIntent
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(recreateFile(Const.DEFAULT_PATH(),
									"avatarImage.jpg")));
			// The output file was recreated above, so a leftover photo cannot pass the existence
			// check in getDataFromCamera.
			activity.startActivityForResult(openCameraIntent,
					2107);
		} else {
			// Without external storage no capture starts, and onFailure is reported at once.
			callBack.onFailure();
		}
	}

	public AvatarCenter toAvatarChoose(AvatarCenterCallBack callBack) {
		this.callBack = callBack;
		AvatarDialog.show(activity, true, new AvatarViewListener(this));
		return instance;
	}

	public void uploadAvatar(String key, Bitmap bitmap) {
		try {
			// The bitmap is compressed to PNG bytes before the task starts, and the upload key is
			// the task's execute argument; exceptions raised before execution become onFailure.
			byte[] bytes = BitmapUtil.compressToBytes(bitmap,
					Bitmap.CompressFormat.PNG);
			AvatarUploadListener callListener = new AvatarUploadListener(this);
			NameQueryTask task = new NameQueryTask(bytes, callListener);
			task.execute(key);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFailure();
		}
	}

	/**
	 * Results reported to the caller; within this class only onCancel and onFailure are called.
	 */
	public interface AvatarCenterCallBack {
		public void onSuccess(String avatarUrl);

		public void onCancel();

		public void onFailure();
	}
}
