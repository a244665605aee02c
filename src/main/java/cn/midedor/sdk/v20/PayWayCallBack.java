/*
 * Receives the player's choice from the pay dialog and stores the chosen way in the shared
 * PayCenter.payParams. It then either requests the order or ends the pay as a user cancel.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.view.PayDialog;

/**
 * 支付方式的回调
 */
final class PayWayCallBack implements PayDialog.PayCallback {
    /** PayCenter对象 */
    final PayCenter center;

    PayWayCallBack(PayCenter center){
        this.center = center;
    }

    @Override
    public final void onPayResult(PayWay way, SDKResultCode code) {
        // The way is stored even when the dialog is not confirmed.
        PayCenter.payParams.setPayWay(way);
        if (code == SDKResultCode.COMMON_PAY_OK){
            PayCenter.requestPayOrder(center);
        }else {
            center.notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
        }
    }
}
