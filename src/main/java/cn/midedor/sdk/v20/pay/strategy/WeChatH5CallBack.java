/*
 * Converts the outcome of the H5 pay flow into calls on the strategy's mCallBack. When the flow
 * reports COMMON_PAY_OK, the result string is unwrapped by ApiResponse and its data parsed as an
 * OrderQuery, whose code decides the final result. Any other incoming code is forwarded unchanged.
 */
package cn.midedor.sdk.v20.pay.strategy;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.OrderQuery;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.response.ApiResponse;

import com.alibaba.fastjson.JSON;

final class WeChatH5CallBack
  implements CallBack
{
  final WeChatH5PayStrategy strategy;
  
  WeChatH5CallBack(WeChatH5PayStrategy strategy)
  {
    this.strategy = strategy;
  }
  
  @Override
  public final void onCallBack(String paramString, SDKResultCode paramSDKResultCode)
  {
    MLog.e("OtherPayStrategy", "onCallBack resultInfo :" + paramString + "  code:" + paramSDKResultCode);
    if (paramSDKResultCode == SDKResultCode.COMMON_PAY_OK)
    {
      // Even after COMMON_PAY_OK from the flow, the result reported onward depends on the order
      // code read here.
      OrderQuery localOrderQuery = (OrderQuery)JSON.parseObject(new ApiResponse(paramString).getData(), OrderQuery.class);
      String str1 = localOrderQuery.getCode();
      String str2 = localOrderQuery.getMsg();
      StringBuilder localStringBuilder = new StringBuilder();
      // Code 00 reports COMMON_PAY_OK and 01 reports COMMON_USER_CANCEL_ERR. Code 02, 03 or any
      // other value reports COMMON_PAY_ERR. The builder text is only logged, never passed on.
      if (str1.equals("00"))
      {
        localStringBuilder.append("交易状态:成功");
        this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_OK);
      }
      else if (str1.equals("01"))
      {
        localStringBuilder.append("交易状态:取消");
        this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_USER_CANCEL_ERR);
      }
      else if (str1.equals("02"))
      {
        localStringBuilder.append("交易状态:失败\n错误码:").append(str1).append("原因:" + str2);
        this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
      }
      else if (str1.equals("03"))
      {
        localStringBuilder.append("交易状态:未知\n").append("原因:" + str2);
        this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
      }
      else
      {
        localStringBuilder.append("respCode=").append(str1).append("\n").append("respMsg=").append(str2);
        this.strategy.mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
      }
      MLog.e("OtherPayStrategy", "WeChatH5PayStrategy " + localStringBuilder);
      return;
    }
    // Non-OK codes from the flow, such as a cancel or error code, reach the strategy's callback as
    // they are.
    this.strategy.mCallBack.onCallBack(null, paramSDKResultCode);
  }
}
