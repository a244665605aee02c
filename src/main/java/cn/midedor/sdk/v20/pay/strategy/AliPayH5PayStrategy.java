/*
 * Starts an Alipay payment from H5 pre-pay data by opening an alipays: deep link. doPay parses
 * mPrePayInfo as JSON, appends its qrcode to the link, and launches it through
 * startActivityForResult on mContext. The outcome therefore returns through that activity's result
 * handling under request code 1001.
 */
package cn.midedor.sdk.v20.pay.strategy;

import android.content.Intent;
import android.net.Uri;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.pay.AliPayH5PrePayInfo;
import cn.midedor.sdk.v20.pay.BasePayStrategy;

import com.alibaba.fastjson.JSON;

public final class AliPayH5PayStrategy
  extends BasePayStrategy
{
  public AliPayH5PayStrategy(PayParams payParams, String prePayInfo, CallBack callBack)
  {
    super(payParams, prePayInfo, callBack);
  }
  
  @Override
  public final void doPay()
  {
    MLog.e("OtherPayStrategy", "AliPayH5PayStrategy 支付 :" + this.mPrePayInfo);
    AliPayH5PrePayInfo payInfo = JSON.parseObject(this.mPrePayInfo, AliPayH5PrePayInfo.class);
    MLog.e("OtherPayStrategy", "AliPayH5PayStrategy 支付 url :" + payInfo.getQrcode());
    // The qrcode is concatenated as-is, without URL encoding, so it must already be valid within a
    // URI query.
    String url = "alipays://platformapi/startapp?saId=10000007&qrcode=" + payInfo.getQrcode();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    this.mContext.startActivityForResult(intent, 1001);
  }
}
