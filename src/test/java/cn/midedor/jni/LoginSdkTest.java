/*
 * setUp starts the game, clears LoginSdk.host and builds the login URL from Phone.serverUrl().
 * resetLoginSdk then restores LoginSdk's static flag, implementation, host and msg, so no test
 * leaks state into the next one. Each test triggers a login entry point and waits on the native
 * log for onLoginResult or onChangeAccountResult. It then matches the result code and parts of the
 * server's JSON reply.
 */
package cn.midedor.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import launcher.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's logins through LoginSdk, ZJHActivity's login implementation, SdkManage and the game's server.
 * No path reports a cancel (-3): the only login strategy, OtherLogin, always hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    private String host;

    @Before
    public void setUp() throws Exception {
        Game.start();
        // changeAccount takes its server from LoginSdk.host, so the host is cleared here and set
        // only by the test that needs it.
        LoginSdk.host = null;
        host = Phone.serverUrl() + "/api.php?ver=1";
    }

    @After
    public void resetLoginSdk() {
        LoginSdk.setIsInitLoginSDK(false);
        LoginSdk.setLoginSdkImp(null);
        LoginSdk.host = LoginSdk.msg = null;
    }

    @Test
    public void loginAndLoginWithTypeReachTheGameWithTheServersReply() throws Exception {
        // the game's first login may be one by type
        LoginSdk.loginWithType(host, "player2", 2);
        String result = Game.await("onLoginResult(", 10000);
        // Code 3 leads a successful login reply; the JSON echoes the name as msg and the login
        // type 2 as param.
        assertTrue(result, result.startsWith("onLoginResult(3,{") && result.contains("\"msg\":\"player2\"")
                && result.contains("\"param\":\"2\""));
        // Deleting the log lets the next await see only the second login's result, not the first
        // one again.
        Phone.nativeLog().delete();
        LoginSdk.login(host, "player1");
        result = Game.await("onLoginResult(", 10000);
        assertTrue(result, result.startsWith("onLoginResult(3,{") && result.contains("\"msg\":\"player1\"")
                && result.contains("\"action\":\"TianTianLogin\""));
    }

    @Test
    public void aFailedLoginReachesTheGameAsFailure() throws Exception {
        // A path the server does not answer makes the login fail, which the game must hear as code
        // 1 with the message 登录失败.
        LoginSdk.login(Phone.serverUrl() + "/missing.php", "player1");
        assertEquals("onLoginResult(1,登录失败)", Game.await("onLoginResult(", 10000));
    }

    @Test
    public void changeAccountReachesTheGameWithTheServersReply() throws Exception {
        LoginSdk.host = host;
        LoginSdk.changeAccount("player3");
        String result = Game.await("onChangeAccountResult(", 10000);
        // A change of account reports 200 rather than 3, together with the server's reply.
        assertTrue(result, result.startsWith("onChangeAccountResult(200,{") && result.contains("\"msg\":\"player3\""));
    }

    @Test
    public void withoutAnImplementationOrWhileTheLoginSdkStartsTheGameHearsSo() throws Exception {
        LoginSdk.setIsInitLoginSDK(true);
        LoginSdk.login(host, "player1");
        Phone.settle(1000);
        // calls() already drops the clock's lines, so an empty list means that no login call
        // reached the game.
        assertEquals("a login while the login SDK starts does nothing", 0, Game.calls().size());
        LoginSdk.setIsInitLoginSDK(false);
        // With no implementation set, each of the three entry points reports -1 exactly once, in
        // the order it was called.
        LoginSdk.setLoginSdkImp(null);
        LoginSdk.login(host, "player1");
        LoginSdk.loginWithType(host, "player1", 2);
        LoginSdk.changeAccount("player1");
        Phone.settle(200);
        assertEquals(java.util.Arrays.asList("onLoginResult(-1,not find implement)", "onLoginResult(-1,not find implement)",
                "onChangeAccountResult(-1,not find implement)"), Game.calls());
    }
}
