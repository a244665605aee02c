/*
 * Checks XTPushConter and the push demo activity against the static stubs XGPushManager and
 * XGPushConfig. Once set up, the demo turns debug on, adds a tag and registers itself as the
 * started activity. Pausing clears that registration, and resuming with a custom-content extra
 * makes onActivityStarted return that content. The stubs are static, so setUp empties the tag list
 * and resets debug before each test.
 */
package cn.midedor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.midedor.push.demo.MainActivity;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class XTPushConterTest {
    /**
     * The shared instance from getInstance, so its state is the same one the demo works with.
     */
    private final XTPushConter push = XTPushConter.getInstance();

    @Before
    public void setUp() {
        XGPushManager.tags.clear();
        XGPushConfig.debug = false;
    }

    @Test
    public void theDemoRegistersAndHandsOnAClickedNotification() {
        ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(XGPushConfig.debug);
        assertEquals(List.of("61010000"), XGPushManager.tags);
        assertSame(demo.get(), XGPushManager.started);
        // When the launching intent has no custom content, the started-activity hook returns an
        // empty string.
        assertEquals("", push.onActivityStarted());

        demo.pause();
        assertNull(XGPushManager.started);
        // newIntent delivers the extra before resume, and resume is where the demo registers the
        // activity again.
        demo.newIntent(new Intent().putExtra(XGPushManager.CUSTOM_CONTENT, "{\"room\":8}")).resume();
        assertSame(demo.get(), XGPushManager.started);
        assertEquals("{\"room\":8}", push.onActivityStarted());

        push.bindAccount("player1");
        assertEquals("player1", XGPushManager.account);
        push.setTag("vip");
        assertEquals(List.of("61010000", "vip"), XGPushManager.tags);
    }

    @Test
    public void aFailedRegistrationOnlyLogs() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, registration fails, so the test expects no tag and debug still
        // off.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(XGPushManager.tags.isEmpty());
        assertFalse(XGPushConfig.debug);
    }
}
