/*
 * Fills three caller-owned StringBuilders with the device model, line-1 number and SIM serial once
 * PhoneUtil.getPhoneInfo's phone-permission check reports its result. The builders are how the
 * result gets back to the caller, which reads them after the check returns.
 */
package cn.midedor.core.utils;

import android.os.Build;
import android.telephony.TelephonyManager;

final class PhoneInfoCallback implements PermissionUtils.PermissionsCallback {
    private final StringBuilder modelBuilder;
    private final StringBuilder line1Builder;
    private final TelephonyManager telephonyManager;
    private final StringBuilder simSerialBuilder;

    PhoneInfoCallback(StringBuilder modelBuilder, StringBuilder line1Builder, TelephonyManager telephonyManager, StringBuilder simSerialBuilder) {
        this.modelBuilder = modelBuilder;
        this.line1Builder = line1Builder;
        this.telephonyManager = telephonyManager;
        this.simSerialBuilder = simSerialBuilder;
    }


    @Override
    public final void onPermissionsResult(boolean isAllow) {
        // The builders are appended in order. If one telephony call throws, the builders before it
        // keep their text and the rest stay empty. A null number is appended as the text "null".
        if (isAllow) {
            try {
                modelBuilder.append(Build.MODEL);
                line1Builder.append(telephonyManager.getLine1Number());
                simSerialBuilder.append(telephonyManager.getSimSerialNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When permission is denied, fixed placeholders go in so the caller never reads an
            // empty field in this branch.
            modelBuilder.append("未知");
            line1Builder.append("0");
            simSerialBuilder.append("0");
        }
    }
}
