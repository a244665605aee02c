/*
 * Runs the native Alipay payment for pre-pay JSON that carries an order string in url. doPay
 * parses the JSON and, if url is non-empty, starts a PayThread that calls the Alipay SDK off the
 * current thread. That thread posts the raw result string to handler, a PayHandler, which parses
 * it with AliPayResult and reports through mCallBack. An empty or missing url reports
 * ALI_PAY_OTHER_ERR at once, and no thread is started.
 */
package cn.midedor.sdk.v20.pay.strategy;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.pay.AliPayPrePayInfo;
import cn.midedor.sdk.v20.pay.BasePayStrategy;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public final class AliPayStrategy
  extends BasePayStrategy
{
  /**
   * The handler is created during construction, bound to the constructing thread's Looper. Results
   * posted by PayThread are therefore handled on that thread.
   */
  @SuppressLint({"HandlerLeak"})
  Handler handler = new PayHandler(this);
  
  public AliPayStrategy(PayParams payParams, String prePayInfo, CallBack callBack)
  {
    super(payParams, prePayInfo, callBack);
  }
  
  @Override
  public final void doPay()
  {
    MLog.e("OtherPayStrategy", "AliPayStrategy 支付 :" + this.mPrePayInfo);
    AliPayPrePayInfo payInfo = JSON.parseObject(this.mPrePayInfo, AliPayPrePayInfo.class);
    if (!TextUtils.isEmpty(payInfo.getUrl()))
    {
      new PayThread(this, payInfo).start();
      return;
    }
    this.mCallBack.onCallBack(null, SDKResultCode.ALI_PAY_OTHER_ERR);
  }
  
  // Parses an Alipay result string of the form key={value};key={value};...
  public final class AliPayResult
  {
    /**
     * message starts as a failure text and is replaced only when resultStatus matches a key in
     * resultMap.
     */
    String message = "支付失败";
    /**
     * Maps known status codes to display text. It is read only to set message.
     */
    private final Map<String, String> resultMap = new HashMap();
    String resultStatus;
    String result;
    String memo;
    
    public AliPayResult(String paramString)
    {
      this.resultMap.put("9000", "操作成功");
      this.resultMap.put("8000", "支付结果确认中");
      this.resultMap.put("4000", "操作不成功");
      this.resultMap.put("4001", "数据格式不正确");
      this.resultMap.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
      this.resultMap.put("4004", "该用户已解除绑定");
      this.resultMap.put("4005", "绑定失败或没有绑定");
      this.resultMap.put("4006", "订单支付失败");
      this.resultMap.put("4010", "重新绑定账户");
      this.resultMap.put("6000", "支付服务正在进行升级操作");
      this.resultMap.put("6001", "用户中途取消支付操作");
      this.resultMap.put("6002", "网络连接出错");
      this.resultMap.put("7001", "网页支付失败");
      try
      {
        // Parts are matched by key prefix in order, and a later match overwrites an earlier value.
        // For example, resultStatus={9000};memo={};result={ok} yields status 9000, an empty memo
        // and result ok.
        String[] parts = paramString.split(";");
        int i = 0;
        while (i < parts.length)
        {
          if (parts[i].startsWith("resultStatus"))
          {
            this.resultStatus = gatValue(parts[i], "resultStatus");
            if (this.resultMap.containsKey(this.resultStatus)) {
              this.message = ((String)this.resultMap.get(this.resultStatus));
            }
          }
          if (parts[i].startsWith("result")) {
            this.result = gatValue(parts[i], "result");
          }
          if (parts[i].startsWith("memo")) {
            this.memo = gatValue(parts[i], "memo");
          }
          i += 1;
        }
        return;
      }
      catch (Exception localException)
      {
        // A null input or a malformed part throws. Fields set before the failure keep their
        // values, and the rest stay null.
        localException.printStackTrace();
      }
    }
    
    private static String gatValue(String paramString1, String paramString2)
    {
      paramString2 = paramString2 + "={";
      // Returns the text after the first "key={" and before the last '}' in the part. For example,
      // gatValue("memo={paid}", "memo") returns "paid".
      return paramString1.substring(paramString2.length() + paramString1.indexOf(paramString2), paramString1.lastIndexOf("}"));
    }
    
    @Override
    public final String toString()
    {
      // Rebuilds the same key={value} format; any field left unset prints as null.
      return "resultStatus={" + this.resultStatus + "};memo={" + this.memo + "};result={" + this.result + "}";
    }
  }
}
