package cn.midedor.sdk.v20.wxshare;

/**
 * 微信分享结果
 */
public interface ShareCallback {
    /**
     * 分享请求已交给微信
     */
    void onSuccess();

    /**
     * 分享请求没能交给微信
     */
    void onFailure(String msg);
}
