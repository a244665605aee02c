/*
 * Sends WeChat share requests through the open SDK. Each getInstance call builds a new IWXAPI for
 * the "wxAppId" property and registers it. The public methods build a webpage, image or text
 * WXMediaMessage and pass it to send, choosing the Timeline scene (moments) or the Session scene
 * (a chat). send reports only whether WeChat accepted the request, not how the share ended.
 */
package cn.midedor.sdk.v20.wxshare;

import android.app.Activity;

import cn.midedor.core.utils.PropertiesUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享助手，微信 AppID 取自 init.data 的 wxAppId
 */
public class WXShareManager {

    private final IWXAPI api;

    private WXShareManager(Activity activity) {
        // PropertiesUtils must already hold "wxAppId" when an instance is created.
        String appId = PropertiesUtils.getProperty("wxAppId");
        // The third argument turns on the SDK's app-signature check.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public static WXShareManager getInstance(Activity activity) {
        return new WXShareManager(activity);
    }

    /**
     * 网页分享到朋友圈
     */
    public void shareWebpage(ShareCallback callback, String title, String url) {
        // The parameter order is (title, url) here but (url, title, description) in
        // shareWebpageWithDescription. Mixing them up swaps link and title silently.
        send(callback, webpageMessage(url, title, null), SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 网页分享给好友
     */
    public void shareWebpageWithDescription(ShareCallback callback, String url, String title, String description) {
        // The friend share carries a description, while the Timeline variant passes null.
        send(callback, webpageMessage(url, title, description), SendMessageToWX.Req.WXSceneSession);
    }

    public void shareImageToTimeline(ShareCallback callback, String picPath) {
        send(callback, imageMessage(picPath), SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareImage(ShareCallback callback, String picPath) {
        send(callback, imageMessage(picPath), SendMessageToWX.Req.WXSceneSession);
    }

    public void shareText(ShareCallback callback, String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        send(callback, message, SendMessageToWX.Req.WXSceneSession);
    }

    private static WXMediaMessage webpageMessage(String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        return message;
    }

    private static WXMediaMessage imageMessage(String picPath) {
        WXImageObject image = new WXImageObject();
        image.setImagePath(picPath);
        return new WXMediaMessage(image);
    }

    private void send(ShareCallback callback, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, so two shares started in the
        // same millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        // sendReq's return value alone picks the callback, synchronously on the calling thread. On
        // false, the failure message asks the user to check that WeChat is installed.
        if (api.sendReq(req)) {
            callback.onSuccess();
        } else {
            callback.onFailure("分享失败，请确认已安装微信");
        }
    }
}
