/*
 * Starts a UnionPay payment. doPay parses mPrePayInfo as JSON, takes its tn value, and passes it
 * to UPPayAssistEx.startPay along with mContext.
 */
package cn.midedor.sdk.v20.pay.strategy;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.UPPayPrePayInfo;

import com.alibaba.fastjson.JSON;
import com.unionpay.UPPayAssistEx;

public final class UnionPayStrategy
  extends BasePayStrategy
{
  public UnionPayStrategy(PayParams payParams, String prePayInfo, CallBack callBack)
  {
    super(payParams, prePayInfo, callBack);
  }
  
  @Override
  public final void doPay()
  {
    MLog.e("OtherPayStrategy", "UPPayStrategy 支付 :" + this.mPrePayInfo);
    UPPayPrePayInfo payInfo = JSON.parseObject(this.mPrePayInfo, UPPayPrePayInfo.class);
    // The two null arguments and the mode string are passed unchanged, and nothing is reported
    // through mCallBack here.
    UPPayAssistEx.startPay(this.mContext, null, null, payInfo.getTn(), "00");
  }
}
