/*
 * Checks how PermissionUtils.checkPermission answers on a plain Activity built after
 * Phone.prepare. Every answer goes through a callback that appends to results, and the tests
 * assert on that list. When the permissions are already held, a single true arrives before
 * checkPermission returns. Otherwise the permission request the activity started is read back, a
 * denial is fed in through receiveResult, and a single false is expected.
 */
package cn.midedor.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import launcher.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in both tests and the
     * callback below always writes into the current one.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final PermissionUtils.PermissionsCallback callback = results::add;

    @Test
    public void grantedPermissionsAnswerAtOnce() throws Exception {
        Phone.prepare(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        PermissionUtils.newInstance().checkPermission(activity, callback,
                PermissionUtils.multigroup(PermissionUtils.CAMERA, PermissionUtils.STORAGE));
        // Exactly one answer is expected, even though two groups are combined through multigroup;
        // no settle is needed before this check.
        assertEquals(List.of(true), results);
    }

    @Test
    public void missingPermissionsAreAskedForAndTheAnswerIsHandedOn() throws Exception {
        Phone.prepare(false);
        Activity activity = Robolectric.setupActivity(Activity.class);
        PermissionUtils.newInstance().checkPermission(activity, callback, PermissionUtils.PHONE);
        Phone.settle(100);
        // No answer may be reported while the permission request is still open, so the list must
        // stay empty after settling.
        assertTrue(results.isEmpty());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(PermissionUtils.PHONE, asked);
        // The result intent echoes the names that were asked for, with one result code per name; a
        // single denied code must turn into a single false.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        Phone.settle(100);
        assertEquals(List.of(false), results);
    }
}
