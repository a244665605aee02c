/*
 * Drives PhoneUtil against Robolectric's TelephonyManager shadow. telephony() builds the activity
 * and returns the shadow, so a test sets subscriber, device, line and SIM values and then reads
 * them back through PhoneInfo or getSpType. The carrier type is expected to follow the subscriber
 * id's leading digits, then the SIM operator, and to be -1 when neither matches. phoneCall must
 * ask for READ_PHONE_STATE when it is missing, show a toast on denial, and start an ACTION_DIAL
 * intent once the permission is granted.
 */
package cn.midedor.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

import launcher.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {
    private Activity activity;

    /**
     * Also sets the activity field, so it must run before any PhoneUtil call that uses activity;
     * every test calls Phone.prepare first.
     */
    private ShadowTelephonyManager telephony() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void phoneInfoWithThePhonePermission() throws Exception {
        Phone.prepare(true);
        ShadowTelephonyManager telephony = telephony();
        telephony.setSubscriberId("460011234567890");
        telephony.setDeviceId("867530012345678");
        telephony.setLine1Number("13800138000");
        telephony.setSimSerialNumber("89860012345678901234");
        PhoneInfo info = PhoneUtil.getPhoneInfo(activity);
        assertEquals(Build.MODEL, info.getPhoneModel());
        assertEquals("13800138000", info.getLine1Number());
        assertEquals("89860012345678901234", info.getSimSerialNumber());
        assertEquals("460011234567890", info.getImsi());
        assertEquals("867530012345678", info.getImei());
        assertEquals("1.0", info.getApkVersion());
        // The subscriber id 460011234567890 starts with 46001, one of the prefixes that the next
        // test maps to 2.
        assertEquals(2, info.getSpType());
    }

    @Test
    public void spTypeFollowsTheImsiPrefix() throws Exception {
        Phone.prepare(true);
        ShadowTelephonyManager telephony = telephony();
        Map<String, Integer> types = new LinkedHashMap<>();
        // Each five-digit prefix is padded to fifteen digits, so 46000 becomes 460000000000001 and
        // must give 1.
        for (String imsi : new String[]{"46000", "46002", "46007"}) types.put(imsi + "0000000001", 1);
        for (String imsi : new String[]{"46001", "46006", "46010"}) types.put(imsi + "0000000001", 2);
        for (String imsi : new String[]{"46003", "46005"}) types.put(imsi + "0000000001", 3);
        // A prefix that is in none of the groups above must yield -1.
        types.put("310260000000001", -1);
        for (Map.Entry<String, Integer> type : types.entrySet()) {
            telephony.setSubscriberId(type.getKey());
            // The subscriber id is passed as the assertion message, so a failure names the id that
            // was classified wrongly.
            assertEquals(type.getKey(), type.getValue().intValue(), PhoneUtil.getSpType(activity));
        }
        // without a subscriber id the SIM operator decides, without both the type is unknown
        telephony.setSubscriberId(null);
        telephony.setSimOperator("46003");
        assertEquals(3, PhoneUtil.getSpType(activity));
        telephony.setSimOperator("");
        assertEquals(-1, PhoneUtil.getSpType(activity));
    }

    @Test
    public void phoneCallDialsWhenAllowedAndAsksForThePermissionOtherwise() throws Exception {
        Phone.prepare(false);
        telephony();
        // Without the permission, this call must start a permission request instead of dialing.
        PhoneUtil.phoneCall(activity, "4008001234");
        Phone.settle(100);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        Phone.settle(100);
        assertEquals("请开启电话权限！！", ShadowToast.getTextOfLatestToast());

        // Granting the permission on the application shadow lets the second call dial at once, so
        // getNextStartedActivity sees the dial intent and no new request.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        PhoneUtil.phoneCall(activity, "4008001234");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
