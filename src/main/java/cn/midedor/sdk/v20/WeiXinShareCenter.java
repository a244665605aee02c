/*
 * Singleton front for WXShareManager that shares text, images and web pages. Each share method
 * forwards its arguments to a static helper, with the callback first. getInstance must be called
 * before any share method, because it is what sets the helper.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;

import cn.midedor.sdk.v20.wxshare.ShareCallback;
import cn.midedor.sdk.v20.wxshare.WXShareManager;

/**
 * 微信分享
 *
 */
public class WeiXinShareCenter {

    /**
     * 微信分享中心实例
     */
    private static WeiXinShareCenter instance;

    /**
     *
     * 构造函数私有化
     */
    private WeiXinShareCenter() {};

    private static Activity activity ;

    /**
     * 获取 WeiXinShareCenter 实例
     */
    public static WeiXinShareCenter getInstance(Activity activity) {
        // The stored value is an Activity instance, not a Class, so this test never matches. Every
        // call therefore stores the given activity and rebuilds the helper from it.
        if(activity.getClass().equals(WeiXinShareCenter.activity)){
            //activity相同不需要重新创建新的helper
        }else{
            //activity 不同需要重新创建新的helper
            WeiXinShareCenter.activity = activity ;
            shareHelper = WXShareManager.getInstance(activity);
        }
        // The instance holds no state of its own. The helper and activity are static, so every
        // caller shares the helper from the latest getInstance call.
        if (instance == null) {
            instance = new WeiXinShareCenter();
        }
        return instance;
    }

    //微信分享助手
    private static WXShareManager shareHelper ;
    //微信朋友圈分享
    public void wxCircleShare(String content , String imgUrl , ShareCallback listener){
        shareHelper.shareWebpage(listener , content, imgUrl);
    }
    //微信朋友圈图片分享
    public void wxCirclePictureShare(String picPath ,  ShareCallback listener){
        shareHelper.shareImageToTimeline(listener , picPath);
    }
    //分享web page
    public void wxWebPageShare(String url , String title, String desp , ShareCallback listener){
        shareHelper.shareWebpageWithDescription(listener , url , title , desp);
    }
    //文字分享
    public void wxTextShare( String text  , ShareCallback listener){
        shareHelper.shareText(listener , text);
    }

    //微信图片分享
    public void wxPictureShare(String picPath ,  ShareCallback listener){
        shareHelper.shareImage(listener , picPath);
    }
}
