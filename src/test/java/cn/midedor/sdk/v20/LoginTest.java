/*
 * Drives the login flow through SdkManage.startLogin and LoginCenter against a login service
 * reached over the test phone's network, while Recorder holds what the game callback hears. A
 * reply reaches the game as LOGIN_SUCCESS followed by the reply's JSON, which echoes the action
 * and param that were sent. A failing address ends in LOGIN_FAILURE, and a missing action sends
 * nothing at all. Param and network errors reach the game with their own result codes.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import cn.midedor.sdk.v20.demo.MainActivity;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import java.util.List;

import launcher.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Sent as the login param; the reply must echo it back unchanged.
     */
    private static final String PHONE = "{\"phonename\":\"robolectric\",\"channel_id\":\"81016666\"}";
    private final Recorder game = new Recorder();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Phone.prepare(true);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Logs in as the demo's login() does. */
    private void login(String apiUrl, String action) {
        // Builds a GET request with the fixed param; only the address and the action change
        // between tests.
        SdkManage.getInstance().startLogin(new LoginParams.Builder(activity).apiUrl(apiUrl).action(action)
                .param(PHONE).httpType(HttpType.GET).build(), game);
    }

    @Test
    public void theLoginServersReplyReachesTheGame() throws Exception {
        login("http://login-api.example/api.php?&ver=2.8.0", "TianTianLogin");
        game.await(1);
        String result = game.results.get(0);
        assertTrue(result, result.startsWith("LOGIN_SUCCESS "));
        // The text after the prefix is the reply body, parsed here as JSON.
        JSONObject reply = new JSONObject(result.substring("LOGIN_SUCCESS ".length()));
        assertEquals("TianTianLogin", reply.getString("action"));
        assertEquals(PHONE, reply.getString("param"));
        assertTrue(ShadowToast.showedToast("登陆成功！"));
    }

    @Test
    public void aFailingServerFailsAndNoActionStartsNothing() throws Exception {
        login(Phone.serverUrl() + "/missing.php?", "TianTianLogin");
        game.await(1);
        assertEquals(List.of("LOGIN_FAILURE"), game.results);
        assertTrue(ShadowToast.showedToast("登陆取消！"));

        // With no action, nothing is sent and no toast is shown, so after settling both counts
        // stay at one.
        login("http://login-api.example/api.php?&ver=2.8.0", null);
        Phone.settle(1000);
        assertEquals(1, game.results.size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void loginFailuresReachTheGameWithTheirCodes() throws Exception {
        LoginCenter center = LoginCenter.newInstance(new LoginParams.Builder(activity).build());
        center.toLogin(new LoginResultListener(null, game));
        // Calling back on the center with CHANGE_ACCOUNT_FAILURE passes that code on to the game.
        new LoginResultCallBack(center).onCallBack("", SDKResultCode.CHANGE_ACCOUNT_FAILURE);
        // A builder given no activity produces params that the center rejects with
        // COMMON_PARAMS_ERR.
        LoginCenter.newInstance(new LoginParams.Builder(null).build()).toLogin(new LoginResultListener(null, game));
        game.await(2);
        // Removing every network makes the next login report COMMON_NETWORK_NOT_AVAILABLE_ERR.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        login("http://login-api.example/api.php?&ver=2.8.0", "TianTianLogin");
        game.await(4); // the login request, sent before the check, ends too
        assertEquals(List.of("CHANGE_ACCOUNT_FAILURE", "COMMON_PARAMS_ERR", "COMMON_NETWORK_NOT_AVAILABLE_ERR"),
                game.results.subList(0, 3));
    }
}
