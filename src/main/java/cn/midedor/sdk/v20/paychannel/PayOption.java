/*
 * One entry of the payment chooser, holding an icon resource id, a title and the PayWay it
 * selects. PayOptionAdapter reads all three: the icon and title to draw the row, the PayWay to
 * produce the row's item id.
 */
package cn.midedor.sdk.v20.paychannel;

import cn.midedor.sdk.v20.enums.PayWay;

/**
 * 支付方式
 */
public final class PayOption {

    private int iconRes;
    private String title;

    private PayWay payWay;

    public final String getTitle() {
        return this.title;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final void setPayWay(PayWay payWay) {
        this.payWay = payWay;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final PayWay getPayWay() {
        return this.payWay;
    }

    public final int getIconRes() {
        return this.iconRes;
    }
}
