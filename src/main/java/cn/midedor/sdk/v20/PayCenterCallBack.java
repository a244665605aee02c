/*
 * Relays each callback code from the pay flow straight to the owning PayCenter through
 * notifyResult. The message text is dropped, and no code is filtered or mapped.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 充值中心回调
 */
final class PayCenterCallBack implements CallBack {
    /** PayCenter对象 */
    final PayCenter center;

    PayCenterCallBack(PayCenter center){
        this.center = center;
    }

    @Override
    public final void onCallBack(String msg, SDKResultCode code) {
        center.notifyResult(code);

    }
}
