/*
 * Pay request carrying device identifiers, app and partner identifiers, order data and a signature
 * with its sign type. Six fields start with string defaults: signType "md5", version "0", spType
 * "1", payMode "2", payerId "0" and subChannelId "0". These stay unless a setter overrides them,
 * and every other field starts null. toMap and toSignMap pass the object to two different MapUtil
 * conversions, so which fields reach each map is decided there, not here.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.util.MapUtil;

import java.util.Map;

public class PayRequest {


    /**
     * Device identifiers; they are set from outside like every other field.
     */
    private String phoneModel;
    private String macAddress;
    private String imei;
    private String simSerialNumber;
    private String line1Number;

    /**
     * App and partner identifiers, followed by order data such as the notify URL, trade id, names,
     * fee and extra info.
     */
    private String appId;
    private String partnerId;
    private String reqBody;
    /**
     * Sign type defaults to "md5" unless setSignType replaces it.
     */
    private String signType = "md5";
    private String notifyUrl;
    private String tradeId;
    private String tradeName;
    private String tradeDesc;
    private String reqFee;
    private String extInfo;
    private String version = "0";
    private String qn;
    private String spType = "1";
    private String imsi;
    /**
     * Default "2" matches the pay mode the demo passes through PayParams, while PayParams itself
     * leaves payMode null unless the builder sets it.
     */
    private String payMode = "2";
    private String payerId = "0";
    private String channelId;
    private String subChannelId = "0";
    private String apkVersion;
    private String uid;
    private String productId;
    private String invoice;
    private String requestId;

    /**
     * Holds the signature string only; nothing in this class computes it, so it stays null until
     * setSign is called.
     */
    private String sign;

    public String getApkVersion() {
        return this.apkVersion;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public String getImei() {
        return this.imei;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getLine1Number() {
        return line1Number;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPayMode() {
        return this.payMode;
    }

    public String getPayerId() {
        return this.payerId;
    }

    public String getPhoneModel() {
        return this.phoneModel;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getQn() {
        return this.qn;
    }

    public String getReqBody() {
        return this.reqBody;
    }

    public String getReqFee() {
        return this.reqFee;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignType() {
        return this.signType;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public String getSpType() {
        return this.spType;
    }

    public String getSubChannelId() {
        return this.subChannelId;
    }

    public String getTradeDesc() {
        return this.tradeDesc;
    }

    public String getTradeId() {
        return this.tradeId;
    }

    public String getTradeName() {
        return this.tradeName;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVersion() {
        return this.version;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setLine1Number(String line1Number) {
        this.line1Number = line1Number;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQn(String qn) {
        this.qn = qn;
    }

    public void setReqBody(String reqBody) {
        this.reqBody = reqBody;
    }

    public void setReqFee(String reqFee) {
        this.reqFee = reqFee;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Converts the whole object through MapUtil.objectToMap.
     */
    public Map<String, String> toMap() {
        return MapUtil.objectToMap(this);
    }

    /**
     * Uses MapUtil.toPayParams instead of objectToMap, so the signing map is built by a separate
     * conversion from the one toMap uses.
     */
    public Map<String, String> toSignMap() {
        return MapUtil.toPayParams(this);
    }
}
