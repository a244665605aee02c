/*
 * Maps each supported payment channel to a numeric channel id and a display name. Callers can look
 * up a name from a raw id. The constant's string form is its id, so it can be placed straight into
 * request parameters.
 */
package cn.midedor.sdk.v20.enums;

public enum PayWay {
    PAY_CHANNEL_ALIPAY(1000200020000000L, "支付宝支付"),
    PAY_CHANNEL_ALIH5(1000200020000002L, "支付宝H5支付"),
    PAY_CHANNEL_UPPAY(1000200010000000L, "银联支付"),
    PAY_CHANNEL_WXH5PAY(1000200011000002L, "微信H5支付"),
    PAY_CHANNEL_OTHER(1000200047000000L, "百度单机联运");
    private Long payChannelId;
    private String payChannelName;
    private PayWay(Long payChannelId, String payChannelName) {
        this.payChannelId = payChannelId;
        this.payChannelName = payChannelName;
    }
 
    public Long getPayChannelId() {
        return this.payChannelId;
    }
 
    public String getPayChannelName() {
        return this.payChannelName;
    }
 
    /**
     * 通过 channelId 得到 channelName
     * @param channelId
     * @return channelName
     */
    public static String getPayChannelNameByChannelId(long channelId) {
        // The boxed id is unboxed and compared with the primitive by value, so matching does not
        // depend on whether the Long is cached.
        for (PayWay status : PayWay.values()) {
            if (status.getPayChannelId() == channelId) {
                return status.getPayChannelName();
            }
        }
        // An id that matches no channel gives an empty string, not null, so callers must test for
        // emptiness.
        return "";
    }
 
    @Override
    public String toString() {
        // Returns the numeric id, so concatenating PAY_CHANNEL_UPPAY gives "1000200010000000" and
        // not the constant name.
        return String.valueOf(this.payChannelId);
    }
}
