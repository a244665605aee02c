/*
 * Payment page in a WebView. It loads "wapRequestUrl" with the Referer header taken from the
 * intent. Links that do not start with "http" are passed to another app through ACTION_VIEW.
 * Whenever the user returns to this page or presses back, it posts the "orderId" extra to the
 * "orderQuery" URL with NetworkAsyncTask, and H5PayOrderCallback handles the reply. onDestroy
 * schedules H5PayCleanupTask one second later.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.midedor.sdk.v20.network.NetworkAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 微信 H5 支付页：页面跳到微信完成支付，回到本页时查询订单并把结果交给 H5PayCenter.callback
 */
public class H5PayActivity extends Activity {

    static String TAG = "H5PayActivity";

    H5PayActivity activity;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        setRequestedOrientation(intent.getBooleanExtra("landscape", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // weixin:// 等非网页地址交给微信客户端
                if (url.startsWith("http")) {
                    // The prefix test also matches https, so both stay inside the WebView.
                    return false;
                }
                // Returning true stops the WebView from trying to load the non-http link itself.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        setContentView(webView);
        // 微信 H5 支付校验 Referer
        Map<String, String> headers = new HashMap<String, String>();
        // The header is always put into the map, even when the extra is missing and the value is
        // null.
        headers.put("Referer", intent.getStringExtra("referer"));
        webView.loadUrl(intent.getStringExtra("wapRequestUrl"), headers);
    }

    /**
     * 从微信回到本页
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from the stopped state, for example after
        // the external app. Each return starts a new order query.
        queryOrder();
    }

    /**
     * 玩家离开支付页
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the page by itself; it only starts
        // another order query.
        queryOrder();
    }

    private void queryOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        // The order id and the query URL both come from the launching intent, so every query for
        // this page checks the same order.
        new NetworkAsyncTask(null, params, new H5PayOrderCallback(this))
                .execute(getIntent().getStringExtra("orderQuery"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The daemon timer runs the cleanup task once, 1000 ms after destruction.
        new Timer(true).schedule(new H5PayCleanupTask(this), 1000);
    }
}
