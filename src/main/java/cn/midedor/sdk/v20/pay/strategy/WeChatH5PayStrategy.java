/*
 * Starts a WeChat payment through an H5 page. doPay parses mPrePayInfo into WeChatH5PrePayInfo and
 * hands its web URL, order query, order id and referer to a new H5PayCenter. A WeChatH5CallBack is
 * attached to turn the flow's outcome into mCallBack results.
 */
package cn.midedor.sdk.v20.pay.strategy;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.H5PayCenter;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.WeChatH5PrePayInfo;

import com.alibaba.fastjson.JSON;

public final class WeChatH5PayStrategy
  extends BasePayStrategy
{
  public WeChatH5PayStrategy(PayParams payParams, String prePayInfo, CallBack callBack)
  {
    super(payParams, prePayInfo, callBack);
  }
  
  @Override
  public final void doPay()
  {
    MLog.e("OtherPayStrategy", "WeChatH5PayStrategy 支付 :" + this.mPrePayInfo);
    WeChatH5PrePayInfo payInfo = JSON.parseObject(this.mPrePayInfo, WeChatH5PrePayInfo.class);
    MLog.e("OtherPayStrategy", "WeChatH5PayStrategy 支付 Mweb_url :" + payInfo.getMweb_url());
    // The result receiver is set on the same chained instance before startH5Pay runs; the final
    // true is passed as given.
    H5PayCenter.newInstance().setCallResultReceiver(new WeChatH5CallBack(this)).startH5Pay(this.mContext, payInfo.getMweb_url(), payInfo.getOrderQuery(), payInfo.getOrderId(), payInfo.getReferer(), true);
  }
}
