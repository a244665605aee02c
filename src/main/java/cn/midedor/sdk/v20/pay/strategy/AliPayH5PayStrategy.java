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
  public AliPayH5PayStrategy(PayParams paramPayParams, String paramString, CallBack paramCallBack)
  {
    super(paramPayParams, paramString, paramCallBack);
  }
  
  @Override
  public final void doPay()
  {
    MLog.e("OtherPayStrategy", "AliPayH5PayStrategy 支付 :" + this.mPrePayInfo);
    Object localObject = (AliPayH5PrePayInfo)JSON.parseObject(this.mPrePayInfo, AliPayH5PrePayInfo.class);
    MLog.e("OtherPayStrategy", "AliPayH5PayStrategy 支付 url :" + ((AliPayH5PrePayInfo)localObject).getQrcode());
    localObject = "alipays://platformapi/startapp?saId=10000007&qrcode=" + ((AliPayH5PrePayInfo)localObject).getQrcode();
    localObject = new Intent("android.intent.action.VIEW", Uri.parse((String)localObject));
    this.mContext.startActivityForResult((Intent)localObject, 1001);
  }
}
