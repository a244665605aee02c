/*
 * Mutable holder for device and SIM details and an app version string. It does no lookup itself;
 * every field stays null, false or 0 until a caller sets it through its setter. Getters return
 * exactly what was last set.
 */
package cn.midedor.core.utils;

/**
 * 手机信息
 */
public class PhoneInfo {

    private String imsi;
    private String imei;
    private String line1Number;
    private String simSerialNumber;
    private boolean simStatusReady;
    private String phoneModel;
    private String macAddress;
    private String apkVersion;
    private int spType;

    public String getApkVersion() {
        return apkVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLine1Number() {
        return line1Number;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    /**
     * Returns 0 when setSpType was never called, so an unset value cannot be told apart from an
     * explicit 0.
     */
    public int getSpType() {
        return spType;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLine1Number(String line1Number) {
        this.line1Number = line1Number;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public void setSimStatusReady(boolean simStatusReady) {
        this.simStatusReady = simStatusReady;
    }

    public void setSpType(int spType) {
        this.spType = spType;
    }
}
