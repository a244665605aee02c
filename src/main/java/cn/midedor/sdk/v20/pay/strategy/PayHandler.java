/*
 * Receives the Alipay SDK result on the handler's thread and turns it into an SDK result code. A
 * message with what equal to 1 carries the raw result string. Status 9000 reports COMMON_PAY_OK,
 * any other status reports COMMON_USER_CANCEL_ERR, and other what values are ignored.
 */
package cn.midedor.sdk.v20.pay.strategy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.midedor.sdk.v20.enums.SDKResultCode;

final class PayHandler
  extends Handler
{
  final AliPayStrategy strategy;
  
  PayHandler(AliPayStrategy strategy)
  {
    this.strategy = strategy;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    // AliPayResult catches its own parse errors and leaves resultStatus null. An unparseable or
    // null string therefore ends in the cancel branch rather than the catch below.
    AliPayStrategy.AliPayResult localAliPayResult = this.strategy.new AliPayResult((String)paramMessage.obj);
    try
    {
      switch (paramMessage.what)
      {
      case 1: 
        if (TextUtils.equals(localAliPayResult.resultStatus, "9000"))
        {
          this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_OK);
          break;
        }
        this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_USER_CANCEL_ERR);
        break;
      default: 
        break;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
    }
  }
}
