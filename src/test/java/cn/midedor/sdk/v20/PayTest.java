/*
 * Runs whole pays from SdkManage.startPay through the pay dialog to each channel. The channel
 * libraries answer with values the test sets, and the local GameServer decides which channels are
 * offered and whether an order is paid. Recorder gathers the game callback's reports; until polls
 * for a dialog or a started activity, and click presses a dialog entry by its text. setUp lets
 * pays start and clears the static PayDialog, and tearDown restores the server's own channels and
 * each library's default answer, so no test sees another's settings.
 */
package cn.midedor.sdk.v20;

import static cn.midedor.sdk.v20.Recorder.click;
import static cn.midedor.sdk.v20.Recorder.dialogTexts;
import static cn.midedor.sdk.v20.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.midedor.qipai.xtddz.library.baidu.R;
import cn.midedor.sdk.v20.demo.MainActivity;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.view.H5PayActivity;
import cn.midedor.sdk.v20.view.PayDialog;

import com.alipay.sdk.app.PayTask;
import com.duoku.platform.single.DKPlatform;
import com.unionpay.UPPayAssistEx;

import gameserver.GameServer;

import java.util.List;

import launcher.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The toast texts shown when a pay ends paid and when it ends failed.
     */
    private static final String PAID = "购买成功，祝你游戏愉快！！";
    private static final String FAILED = "购买失败，如果支付成功，请联系我们的客服！";
    private final Recorder game = new Recorder();
    /**
     * Returned by Phone.prepare; the tests switch its channel set with it and mark orders paid.
     */
    private GameServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Phone.prepare(true);
        // A static flag, so it is set again before every test and no earlier test's value carries
        // over.
        BaseSdkManage.canPay = true;
        // Clearing the static dialog makes the pay build a new one on this test's activity.
        ReflectionHelpers.setStaticField(PayDialog.class, "dialog", null);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.setOwnChannels(true);
        // These answers are what the next test starts with; the Alipay, UnionPay and platform
        // defaults each end a pay as cancel.
        PayTask.answerForTests("resultStatus={6001};memo={用户中途取消};result={}");
        UPPayAssistEx.answerForTests("cancel");
        DKPlatform.answerPayForTests(3014);
    }

    /** The demo's order. */
    private PayParams order() {
        // The demo's order for a fee of 2; its tradeName appears in the dialog and reaches the
        // platform pay as the title.
        return new PayParams.Builder(activity).extInfo("10000000000")
                .notifyUrl("http://pay-notify.example/api.php?action=Testpay&callbackinfo=4_-1").payerId("5812222")
                .payMode("2").qn("81010000").reqFee("2").subChannelId("0").tradeName("2元优惠大礼包")
                .tradeDesc("2元优惠大礼包").build();
    }

    /** Starts a pay as the demo's pay() does, heard by the game's own callback. */
    private void pay() {
        SdkManage.getInstance().startPay(order(), game);
    }

    /** Starts a pay and picks a channel in the pay dialog. */
    private void payWith(String channel) throws Exception {
        pay();
        // The dialog appears only after the channel list arrives, so the test polls until the
        // wanted entry is there.
        until(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains(channel));
        click(channel);
    }

    @Test
    public void theDemoShowsTheOwnChannelsAndOnePayRunsAtATime() throws Exception {
        // The demo's pay button must lead to the same dialog.
        activity.findViewById(R.id.pay_btn).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("银联支付"));
        List<String> texts = dialogTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("2元优惠大礼包", "2 元", "支付宝支付", "微信支付", "银联支付", "取消")));
        // A second pay while one is running is refused with a toast.
        pay();
        assertTrue(ShadowToast.showedToast("购买项目正在进行中，请等待！！！"));
        click("取消");
        // A new pay can start once the first dialog is cancelled; by the end the game has heard
        // exactly one cancel.
        payWith("取消");
        game.await(1);
        assertEquals(List.of("cancel"), game.results);
        // the ended pay lets go of its picker, so the next pay builds one with its own activity
        assertNull(ReflectionHelpers.getStaticField(PayDialog.class, "dialog"));
    }

    @Test
    public void alipayCancelledThenPaid() throws Exception {
        payWith("支付宝支付");
        game.await(1);
        // The test expects Alipay's status 9000 to end the pay as paid.
        PayTask.answerForTests("resultStatus={9000};memo={};result={}");
        payWith("支付宝支付");
        game.await(2);
        assertEquals(List.of("cancel", "COMMON_PAY_OK 支付成功"), game.results);
        assertTrue(ShadowToast.showedToast(PAID));
    }

    @Test
    public void unionPayAnswersThroughTheActivityResult() throws Exception {
        // The UnionPay answer comes back through the activity result.
        UPPayAssistEx.answerForTests("success");
        payWith("银联支付");
        game.await(1);
        assertEquals(List.of("COMMON_PAY_OK 支付成功"), game.results);
        assertTrue(ShadowToast.showedToast(PAID));
    }

    /** Opens the WeChat H5 pay page of the pay just chosen and returns its activity. */
    private ActivityController<H5PayActivity> weChatPage() throws Exception {
        payWith("微信支付");
        // The H5 page is started as an activity once the channel call returns, so the test waits
        // for it and then builds the page from that intent.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(H5PayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void weChatH5PageQueriesTheOrderOnReturn() throws Exception {
        ActivityController<H5PayActivity> page = weChatPage();
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        // The page loads the local server's H5 pay address for this order and sends the server
        // address as its Referer.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Phone.serverUrl() + "/wxpay/mweb?orderId="));
        assertEquals(Phone.serverUrl(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // the page's link to WeChat goes to the WeChat app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"));
        assertEquals("weixin://wap/pay?x=1", shadowOf(page.get()).getNextStartedActivity().getDataString());
        // Backing out before paying ends the pay as cancel and finishes the page.
        page.get().onBackPressed();
        game.await(1);
        assertEquals(List.of("cancel"), game.results);
        assertTrue(page.get().isFinishing());

        page = weChatPage();
        // The order is marked paid on the server; when the page restarts it queries the order and
        // reports success.
        server.markPaid(page.get().getIntent().getStringExtra("orderId"));
        page.pause().stop().restart();
        game.await(2);
        assertEquals("COMMON_PAY_OK 支付成功", game.results.get(1));
        assertTrue(ShadowToast.showedToast(PAID));
    }

    @Test
    public void theOtherChannelPaysThroughThePlatformPayCenter() throws Exception {
        // With the own channels off, a pay goes straight to the platform pay center without a
        // dialog.
        server.setOwnChannels(false);
        pay();
        game.await(1);
        // The test expects 3010 to pay and 3011 to fail; the first pay used the answer left by
        // tearDown and ended as cancel.
        DKPlatform.answerPayForTests(3010);
        pay();
        game.await(2);
        DKPlatform.answerPayForTests(3011);
        pay();
        game.await(3);
        assertEquals(List.of("cancel", "COMMON_PAY_OK 支付成功", "COMMON_PAY_ERR"), game.results);
        // The platform receives the order's trade name and fee.
        assertEquals("2元优惠大礼包 2", DKPlatform.lastProps.title + " " + DKPlatform.lastProps.price);
        assertTrue(ShadowToast.showedToast(PAID));
        assertTrue(ShadowToast.showedToast(FAILED));
    }

    @Test
    public void theOtherChannelWithoutAStrategyFails() throws Exception {
        server.setOwnChannels(false);
        PayParams order = order();
        // Pays through the other channel directly with no strategy, which must fail.
        order.setPayWay(PayWay.PAY_CHANNEL_OTHER);
        SdkManage.getInstance().pay(order, null, game);
        game.await(1);
        assertEquals(List.of("COMMON_PAY_ERR"), game.results);
    }

    @Test
    public void aResultWithoutAPayResultLeavesThePayRunning() throws Exception {
        pay();
        until(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("取消"));
        // Neither a result with only a data address nor one whose only extra is memo may end the
        // pay; only the later cancel does.
        PayCenter.getInstance().onActivityResult(2106, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        PayCenter.getInstance().onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("memo", ""));
        click("取消");
        game.await(1);
        assertEquals(List.of("cancel"), game.results);
    }

    @Test
    public void withoutNetworkThePayFails() throws Exception {
        // Removing every network makes the pay fail with a network error and the failure toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        pay();
        Phone.settle(1000);
        assertEquals(List.of("COMMON_NETWORK_NOT_AVAILABLE_ERR"), game.results);
        assertTrue(ShadowToast.showedToast(FAILED));
    }
}
