/*
 * Drives H5Center and H5PayCenter from a plain activity, then builds the activity each one started
 * from the recorded intent. It checks what that activity's web view loaded and how it answers a
 * file chooser, a back press and a start from a newer activity. setUp clears the static state of
 * H5Center and AvatarDialog before each test.
 */
package cn.midedor.sdk.v20.view;

import static cn.midedor.sdk.v20.Recorder.click;
import static cn.midedor.sdk.v20.Recorder.dialogTexts;
import static cn.midedor.sdk.v20.Recorder.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import cn.midedor.sdk.v20.H5Center;
import cn.midedor.sdk.v20.H5PayCenter;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import java.util.ArrayList;
import java.util.List;

import launcher.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class H5Test {
    private static final String PAGE = "http://h5.example/activity.html";
    /**
     * Holds what the callbacks hand back: the chooser's Uri array or the pay result codes.
     */
    private final List<Object> heard = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Phone.prepare(true);
        // H5Center keeps its instance in a static field; clearing it makes newInstance build a
        // fresh one in each test.
        ReflectionHelpers.setStaticField(H5Center.class, "instance", null);
        // Cleared too, so a dialog from an earlier test is not reused.
        AvatarDialog.dialog = null;
        game = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void anH5PageOpensWithItsRefererAndTakesAPictureFromTheAlbum() throws Exception {
        H5Center.newInstance(game).startH5(PAGE, "http://game.example", true);
        // The started activity exists only as a recorded intent, so the test builds it from that
        // intent.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // With true as the last argument the page asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("http://game.example", shadowOf(page.webView).getLastAdditionalHttpHeaders().get("Referer"));

        // heard::add acts as the chooser's callback; returning true means the page took the
        // request and showed its choice dialog.
        assertTrue(shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, heard::add, null));
        assertEquals(List.of("拍照", "从相册选择", "取消"), dialogTexts());
        click("从相册选择");
        IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/3");
        // Returns the picked image as the gallery would; the page must pass it on as a one-element
        // Uri array.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, (Uri[]) heard.get(0));
    }

    @Test
    public void theH5PayPageReportsAFailedOrderQueryAndCloses() throws Exception {
        // The order query URL points under /missing on the local server.
        H5PayCenter.newInstance().setCallResultReceiver((msg, code) -> heard.add(code))
                .startH5Pay(game, PAGE, Phone.serverUrl() + "/missing/orderQuery", "T9", "http://game.example", true);
        H5PayActivity page = Robolectric.buildActivity(H5PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        page.onBackPressed();
        // Waits for the page to finish; the assert then needs exactly one COMMON_PAY_ERR, reported
        // before that.
        until(() -> page.isFinishing());
        assertEquals(List.of(SDKResultCode.COMMON_PAY_ERR), heard);
    }

    @Test
    public void startH5OpensFromTheLatestActivity() throws Exception {
        H5Center.newInstance(game);
        game.finish();
        Activity next = Robolectric.setupActivity(Activity.class);
        // The existing center is reused, but the activity given last replaces the stored one, so
        // startH5 opens from the live activity, not the finished one.
        H5Center.newInstance(next).startH5(PAGE, true);
        assertSame(next, ReflectionHelpers.getStaticField(H5Center.class, "activity"));
    }
}
