/*
 * Sends text, a picture, a web page and two circle shares through WeiXinShareCenter and checks
 * that each of the five answers its callback once with the same failure message.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.midedor.sdk.v20.wxshare.ShareCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Collects "shared" for a success or the failure message, in call order.
     */
    private final List<String> heard = new ArrayList<>();
    private final ShareCallback callback = new ShareCallback() {
        public void onSuccess() { heard.add("shared"); }
        public void onFailure(String msg) { heard.add(msg); }
    };

    @Test
    public void eachShareReportsThatWeChatRefusedIt() throws Exception {
        Phone.prepare(true);
        // An existing file in the server folder, written by Phone.prepare, is used as the picture
        // path.
        String picture = new java.io.File(Phone.SERVER_ROOT, "app_release.apk").getAbsolutePath();
        WeiXinShareCenter share = WeiXinShareCenter.getInstance(Robolectric.setupActivity(Activity.class));
        share.wxTextShare("来玩炸金花", callback);
        share.wxPictureShare(picture, callback);
        share.wxWebPageShare("http://game.example", "炸金花", "来玩", callback);
        share.wxCircleShare("炸金花", "http://game.example", callback);
        share.wxCirclePictureShare(picture, callback);
        // Comparing with five copies checks that every call answered exactly once, in order, and
        // that none succeeded.
        assertEquals(Collections.nCopies(5, "分享失败，请确认已安装微信"), heard);
    }
}
