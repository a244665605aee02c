/*
 * Calls the Alipay SDK's blocking pay on a background thread with the order string from the
 * pre-pay info. It then hands the result string to the strategy's handler as a message with what
 * set to 1.
 */
package cn.midedor.sdk.v20.pay.strategy;

import android.os.Message;

import cn.midedor.sdk.v20.pay.AliPayPrePayInfo;

import com.alipay.sdk.app.PayTask;

final class PayThread
  extends Thread
{
  final AliPayStrategy strategy;
  private final AliPayPrePayInfo payInfo;
  
  PayThread(AliPayStrategy strategy, AliPayPrePayInfo payInfo)
  {
    this.strategy = strategy;
    this.payInfo = payInfo;
  }
  
  @Override
  public final void run()
  {
    String str = new PayTask(this.strategy.mPayParams.getActivity()).pay(this.payInfo.getUrl(), false);
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = str;
    // Sending through the handler moves the result back to the thread that created the strategy.
    this.strategy.handler.sendMessage(localMessage);
  }
}
