/*
 * Drives the shared XTAnalysisConter singleton under Robolectric and checks what reaches the
 * TalkingData classes. Starting the demo activity sets the app id and channel and tracks resume
 * and pause. The account, event, charge and item calls leave their arguments in static fields that
 * the test reads back. Both tests share that static state, so each assertion reads the value that
 * the call just before it wrote.
 */
package cn.midedor.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.midedor.analysis.demo.MainActivity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class XTAnalysisConterTest {
    private final XTAnalysisConter analysis = XTAnalysisConter.getInstance();

    /** umengKey is empty in init.data, so Umeng stays off. */
    @Test
    public void theDemoStartsTalkingDataAndReportsResumeAndPause() {
        // Clearing both fields first means the assertions below can only pass if the demo's setup
        // writes them again.
        TalkingDataGA.appId = TalkingDataGA.channel = null;
        ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("YOUR_TALKINGDATA_APP_ID", TalkingDataGA.appId);
        assertEquals("61010000", TalkingDataGA.channel);
        assertFalse(UMConfigure.getInitStatus());
        assertSame(demo.get(), TalkingDataGA.resumed);
        demo.pause();
        assertNull(TalkingDataGA.resumed);
    }

    @Test
    public void accountEventsAndPurchasesArriveWithTheirValues() {
        // The third argument picks the gender: "1" comes back as MALE here, and "0" comes back as
        // FEMALE in the second call.
        analysis.setAccount("u1", "张三", "1", 3);
        TDGAAccount account = TDGAAccount.current;
        assertEquals("u1 张三 REGISTERED MALE 3", account.accountId + " " + account.accountName + " "
                + account.accountType + " " + account.gender + " " + account.level);
        analysis.setAccount("u2", "李四", "0", 1);
        assertEquals(TDGAAccount.Gender.FEMALE, TDGAAccount.current.gender);

        Map<String, Object> params = Map.of("room", 5);
        analysis.onEvent("enter", params);
        assertEquals("enter", TalkingDataGA.lastEventId);
        // assertSame shows that the map is handed on as the same object rather than rebuilt.
        assertSame(params, TalkingDataGA.lastEventData);
        analysis.onChargeRequest("o1", "gold60", 6, 60, "alipay");
        // The integers 6 and 60 arrive as 6.0 and 60.0, so the amounts travel as floating point.
        // CNY appears between them although the caller never passes a currency.
        assertEquals("o1 gold60 6.0 CNY 60.0 alipay", TDGAVirtualCurrency.lastRequest);
        analysis.onChargeSuccess("o1");
        assertEquals("o1", TDGAVirtualCurrency.lastSuccessOrderId);
        analysis.onPurchase("horn", 20);
        // Neither onPurchase nor onUse takes a count, so both report a quantity of 1.
        assertEquals("horn 1 20.0", TDGAItem.lastPurchase);
        analysis.onUse("horn");
        assertEquals("horn 1", TDGAItem.lastUse);
    }
}
