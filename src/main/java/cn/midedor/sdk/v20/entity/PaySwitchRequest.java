/*
 * Request for a pay-switch query made of app, partner, trade, device and channel fields. Values go
 * in only through final setters and come out only through toSignMap, which passes the whole object
 * to MapUtil.objectToMap. There are no getters. version, subChannelId and payerId start at "0";
 * the other eleven fields start null and stay null unless their setter is called.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.util.MapUtil;

import java.util.Map;

public class PaySwitchRequest {
    private String appId;
    private String partnerId;
    private String tradeName;
    private String phoneModel;
    private String macAddress;
    private String apkVersion;
    private String imei;
    private String imsi;
    private String qn;
    private String channelId;
    private String extInfo;
    /**
     * These three defaults of "0" remain in place when the caller never sets them.
     */
    private String version = "0";
    private String subChannelId = "0";
    private String payerId = "0";

     /**
      * The map is the only way to read this object, so any field added here reaches it only
      * through objectToMap.
      */
     public final Map<String, String> toSignMap() {
        return MapUtil.objectToMap(this);
    }
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public final void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }
    public final void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    public final void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
    public final void setVersion(String version) {
        this.version = version;
    }
    public final void setQn(String qn) {
        this.qn = qn;
    }
    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public final void setImei(String imei) {
        this.imei = imei;
    }
    public final void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }
    public final void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public final void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public final void setPayerId(String payerId) {
        this.payerId = payerId;
    }
}
