/*
 * Requests runtime permissions and reports one combined yes or no. checkPermission collects the
 * permissions not yet granted. If none are missing, it calls the callback at once. Otherwise it
 * attaches a RequestFragment without a UI that asks the system for the missing ones. When the
 * answer arrives, the fragment removes itself and then calls the callback.
 */
package cn.midedor.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：已全部授权时立即回调，否则向系统申请，按用户的选择回调
 */
public class PermissionUtils {

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    public interface PermissionsCallback {
        void onPermissionsResult(boolean isAllow);
    }

    public static PermissionUtils newInstance() {
        return new PermissionUtils();
    }

    /**
     * 合并多组权限
     */
    public static String[] multigroup(String[]... groups) {
        // Groups are concatenated in order with duplicates kept: multigroup(STORAGE, PHONE) gives
        // three entries. Calling it with no groups gives an empty array, which checkPermission
        // treats as already granted.
        List<String> permissions = new ArrayList<String>();
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return permissions.toArray(new String[0]);
    }

    public void checkPermission(Activity activity, PermissionsCallback callback, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        // Below API 23 the denied list stays empty, so the callback gets true without any request.
        // This also means RequestFragment, which calls the API 23 requestPermissions, is only
        // added on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        // Only the missing permissions are passed on, so the system dialog never asks again for
        // ones already granted.
        if (denied.isEmpty()) {
            callback.onPermissionsResult(true);
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            fragment.permissions = denied.toArray(new String[0]);
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state. Callback and permissions are assigned before the commit, so they are set
            // by the time onCreate runs.
            activity.getFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
        }
    }

    /**
     * 无界面的 Fragment，替调用方接收系统的授权结果
     */
    public static class RequestFragment extends Fragment {
        PermissionsCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is fixed. onRequestPermissionsResult does not check it, because each
            // fragment makes only this one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The result starts false when grantResults is empty (an interrupted request) and
            // stays true only if every entry is granted. For example, [GRANTED, DENIED] gives
            // false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before calling back, so a callback that starts a new
            // check does not find the old fragment still attached.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onPermissionsResult(granted);
        }
    }
}
