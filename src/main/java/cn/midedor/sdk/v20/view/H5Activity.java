/*
 * Hosts a WebView page from the "wapRequestUrl" extra, in the orientation the "landscape" extra
 * selects and with an optional Referer header. When the page asks for a file, mWebChromeClient
 * stores the page's ValueCallback on the activity and opens AvatarDialog. The chosen image comes
 * back through onActivityResult, is handed to whichever callback is stored, and that callback is
 * cleared. chooseImage and openCamera are the static helpers that start the gallery and camera.
 * onDestroy schedules H5CleanupTask one second later.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.midedor.core.constants.Const;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 打开 H5 页面；页面选择文件时用头像对话框从相册或相机取图
 */
public class H5Activity extends Activity {

    H5Activity activity;
    WebView webView;
    /**
     * openFileChooser sets uploadMessage and onShowFileChooser sets uploadMessageAboveL. Each is
     * set back to null once it has received a value, so a callback is never answered twice.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set by openCamera and read only for request code 3.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        // Portrait is the default when the extra is missing.
        setRequestedOrientation(intent.getBooleanExtra("landscape", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnLongClickListener(new H5LongClickListener(this));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new mWebChromeClient(this));
        setContentView(webView);
        Map<String, String> headers = new HashMap<String, String>();
        // The Referer header is added only when the extra is present; otherwise the page loads
        // with an empty header map.
        if (intent.getStringExtra("referer") != null) {
            headers.put("Referer", intent.getStringExtra("referer"));
        }
        webView.loadUrl(intent.getStringExtra("wapRequestUrl"), headers);
    }

    /**
     * 从相册选图，requestCode 1 交给 uploadMessage，2 交给 uploadMessageAboveL
     */
    static void chooseImage(H5Activity activity, int requestCode) {
        // setDataAndType replaces the null data passed to the constructor. onActivityResult
        // handles every code other than 3 the same way, so requestCode 1 and 2 both deliver to
        // whichever callback is currently stored.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    static void openCamera(H5Activity activity) {
        // The photo always goes to the same file name, so each capture reuses one file.
        activity.cameraFile = new File(Const.DEFAULT_PATH(), "h5Image.jpg");
        activity.cameraFile.getParentFile().mkdirs();
        // The old file is deleted before launch, so an existing file afterwards means the camera
        // just wrote it. That check is what onActivityResult relies on.
        activity.cameraFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
        activity.startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // resultCode is not checked for the camera. A cancelled capture leaves no file, so uri
        // stays null.
        if (requestCode == 3) {
            if (cameraFile.exists()) {
                uri = Uri.fromFile(cameraFile);
            }
        } else if (data != null) {
            // Gallery results take the picked Uri. A cancel usually returns no Intent, which
            // leaves uri null.
            uri = data.getData();
        }
        // 把选中的文件交还给页面，未选中时交 null，页面才能再次选择
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            // A single Uri is wrapped in a one-element array. A null uri is passed as null,
            // meaning no file was chosen.
            uploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessageAboveL = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer(true) runs on a daemon thread, and the task runs once, 1000 ms after the activity
        // is destroyed.
        new Timer(true).schedule(new H5CleanupTask(this), 1000);
    }

    static class mWebChromeClient extends WebChromeClient {
        final H5Activity activity;

        mWebChromeClient(H5Activity activity) {
            this.activity = activity;
        }

        // Android 4.1 - 4.4 的文件选择
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // This method has no @Override because the public WebChromeClient API does not declare
            // this signature. It stores the single-Uri callback before opening the dialog so the
            // result has somewhere to go.
            activity.uploadMessage = uploadMsg;
            AvatarDialog.show(activity, true, new H5AvatarCallback(this));
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            activity.uploadMessageAboveL = filePathCallback;
            AvatarDialog.show(activity, true, new H5AvatarCallback(this));
            // Returning true takes ownership of filePathCallback. onActivityResult must then call
            // it exactly once, which it does, even with null.
            return true;
        }
    }
}
