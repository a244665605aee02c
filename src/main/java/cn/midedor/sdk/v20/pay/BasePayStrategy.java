/*
 * Abstract base that stores the pay parameters, a prepay string, a callback and the activity taken
 * from the parameters. Concrete strategies read these public fields when they implement Payable.
 */
package cn.midedor.sdk.v20.pay;

import android.app.Activity;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;

/**
 * 支付策略基类：支付参数、服务端返回的预支付信息和结果回调
 */
public abstract class BasePayStrategy implements Payable {

    public PayParams mPayParams;

    public String mPrePayInfo;

    public CallBack mCallBack;

    public Activity mContext;

    public BasePayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
        this.mPayParams = payParams;
        this.mPrePayInfo = prePayInfo;
        this.mCallBack = callBack;
        // The activity is read from payParams, so payParams must not be null. A null prepayInfo or
        // callBack is stored as given.
        this.mContext = payParams.getActivity();
    }
}
