/*
 * Appends the device model to a caller-owned builder once PhoneUtil.getPhoneName's
 * phone-permission check reports its result. It appends "000" when permission is denied.
 */
package cn.midedor.core.utils;

import android.os.Build;

final class PhoneModelCallback implements PermissionUtils.PermissionsCallback {
    private final StringBuilder modelBuilder;

    PhoneModelCallback(StringBuilder modelBuilder) {
        this.modelBuilder = modelBuilder;
    }


    @Override
    public final void onPermissionsResult(boolean isAllow) {
        if (isAllow) {
            try {
                modelBuilder.append(Build.MODEL);
            } catch (Exception e) {
            }
        } else {
            modelBuilder.append("000");
        }
    }
}
