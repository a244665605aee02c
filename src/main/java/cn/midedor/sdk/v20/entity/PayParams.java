/*
 * Payment parameters for startPay, built by a nested Builder that writes into one instance created
 * with the Activity and returned unchanged by build(). The builder covers the order data (fee,
 * names, description, notify URL, pay mode, payer, qn, sub-channel, product, uid, pay way) plus
 * URL and HTTP settings from BaseParams. appId, partnerId, payServiceHost, version and
 * wxPayPackageName have setters but no builder method, so they can only be given after building.
 * All values are kept as given, with no parsing or validation here.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;
import cn.midedor.sdk.v20.enums.PayWay;

public class PayParams extends BaseParams {
    private String extInfo;
    private String notifyUrl;
    private String payMode;
    /**
     * Starts null and stays null unless payWay() or setPayWay is called.
     */
    private PayWay payWay;
    private String payerId;
    private String qn;
    /**
     * Held as a string, for example "2" in the demo; nothing in this class parses it as a number.
     */
    private String reqFee;
    private String subChannelId;
    private String tradeDesc;
    private String tradeName;
    private String appId;
    private String partnerId;
    private String uid;
    private String payServiceHost;
    private String version;
    private String productId;
    private String wxPayPackageName;

    /**
     * Private, so instances come only from the Builder, which always supplies the Activity.
     */
    private PayParams(Activity activity) {
        this.activity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayServiceHost() {
        return payServiceHost;
    }

    public PayWay getPayWay() {
        return payWay;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getProductId() {
        return productId;
    }

    public String getQn() {
        return qn;
    }

    public String getReqFee() {
        return reqFee;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getWxPayPackageName() {
        return wxPayPackageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPayServiceHost(String payServiceHost) {
        this.payServiceHost = payServiceHost;
    }

    public void setPayWay(PayWay payWay) {
        this.payWay = payWay;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public void setWxPayPackageName(String wxPayPackageName) {
        this.wxPayPackageName = wxPayPackageName;
    }

    /**
     * Each Builder owns exactly one PayParams, created in its constructor, and every setter
     * returns the builder so calls can be chained.
     */
    public static class Builder{
        private PayParams params;

        public Builder(Activity activity){
            this.params = new PayParams(activity);
        }

        public Builder apiUrl(String apiUrl){
            params.apiUrl = apiUrl;
            return this;
        }

        /**
         * Hands out the builder's own instance without copying, so later builder calls still
         * affect it.
         */
        public PayParams build(){
            return params;
        }

        public Builder extInfo(String extInfo){
            params.extInfo = extInfo;
            return this;
        }

        /**
         * Overrides the HttpUrlConnection default inherited from BaseParams.
         */
        public Builder httpClientType(NetworkClientType networkClientType){
            params.networkClientType = networkClientType;
            return this;
        }

        /**
         * Overrides the POST default inherited from BaseParams.
         */
        public Builder httpType(HttpType httpType){
            params.httpType = httpType;
            return this;
        }

        public Builder notifyUrl(String notifyUrl){
            params.notifyUrl = notifyUrl;
            return this;
        }

        public Builder payMode(String payMode){
            params.payMode = payMode;
            return this;
        }

        public Builder payWay(PayWay payWay){
            params.payWay = payWay;
            return this;
        }

        public Builder payerId(String payerId){
            params.payerId = payerId;
            return this;
        }

        public Builder productId(String productId){
            params.productId = productId;
            return this;
        }

        public Builder qn(String qn){
            params.qn = qn;
            return this;
        }

        public Builder reqFee(String reqFee){
            params.reqFee = reqFee;
            return this;
        }

        public Builder subChannelId(String subChannelId){
            params.subChannelId = subChannelId;
            return this;
        }

        public Builder tradeDesc(String tradeDesc){
            params.tradeDesc = tradeDesc;
            return this;
        }

        public Builder tradeName(String tradeName){
            params.tradeName = tradeName;
            return this;
        }

        public Builder uid(String uid){
            params.uid = uid;
            return this;
        }


    }
}
