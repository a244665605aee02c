/*
 * Verifies that XtDataAnalytics forwards its calls to the TalkingData game-analytics classes, by
 * reading the static fields those classes expose after each call. The first test covers init,
 * which passes on the app id and channel and keeps the activity for the argument-less onResume and
 * onPause. The second test covers events, accounts, currency and item calls, and compares each
 * recorded value as one joined string.
 */
package cn.midedor.dataAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XtDataAnalyticsTest {

    @Test
    public void initAndTheLifecycleWithAndWithoutAnActivity() {
        // Clears both fields so the assertions prove that init set them, not an earlier test.
        TalkingDataGA.appId = TalkingDataGA.channel = null;
        Activity game = Robolectric.setupActivity(Activity.class);
        XtDataAnalytics.init(game, "10086", "61010000", "key");
        assertEquals("10086", TalkingDataGA.appId);
        assertEquals("61010000", TalkingDataGA.channel);
        XtDataAnalytics.onResume();
        // onResume with no argument must resume the activity that was given to init.
        assertSame(game, TalkingDataGA.resumed);
        XtDataAnalytics.onPause();
        assertNull(TalkingDataGA.resumed);

        Activity other = Robolectric.setupActivity(Activity.class);
        XtDataAnalytics.onResume(other);
        assertSame(other, TalkingDataGA.resumed);
        XtDataAnalytics.onPause(other);
        assertNull(TalkingDataGA.resumed);
    }

    @Test
    public void eventsAccountsAndCurrencyArriveWithTheirValues() {
        XtDataAnalytics.onEvent("win", "big");
        // The event id and its label reach the analytics side joined by a hyphen.
        assertEquals("win-big", TalkingDataGA.lastEventId);

        // The type string register maps to REGISTERED, while autoRegister and guest below both map
        // to ANONYMOUS.
        XtDataAnalytics.setAccount("d1", "register", "王五", 7);
        assertEquals("d1 王五 REGISTERED 7", TDGAAccount.current.accountId + " " + TDGAAccount.current.accountName
                + " " + TDGAAccount.current.accountType + " " + TDGAAccount.current.level);
        XtDataAnalytics.setAccount("u2", "autoRegister", "", 1);
        assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.current.accountType);
        XtDataAnalytics.setAccount("u3", "guest", "", 1);
        assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.current.accountType);

        XtDataAnalytics.onReward(100, "sign-in");
        // Amounts arrive as doubles, which is why they read 100.0, 12.0 and 30.0, while the
        // purchase count 2 stays an integer.
        assertEquals("100.0 sign-in", TDGAVirtualCurrency.lastReward);
        XtDataAnalytics.onChargeRequest("o2", "gold120", 12, "CNY", 120, "wechat");
        assertEquals("o2 gold120 12.0 CNY 120.0 wechat", TDGAVirtualCurrency.lastRequest);
        XtDataAnalytics.onChargeSuccess("o2");
        assertEquals("o2", TDGAVirtualCurrency.lastSuccessOrderId);
        XtDataAnalytics.onPurchase("horn", 2, 30);
        assertEquals("horn 2 30.0", TDGAItem.lastPurchase);
        XtDataAnalytics.onUse("horn", 2);
        assertEquals("horn 2", TDGAItem.lastUse);
    }
}
