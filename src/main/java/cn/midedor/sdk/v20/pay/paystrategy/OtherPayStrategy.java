/*
 * Launches a joint-operation purchase through the DKPlatform pay center and reports the outcome
 * through mCallBack. doPay parses the prepay JSON in mPrePayInfo into an OtherPayPrePayInfo,
 * builds a GamePropsInfo from its order number, amount and pay code plus the trade name in
 * mPayParams, and opens the pay center with RechargeCallback. The pay center later answers
 * asynchronously through RechargeCallback, which reads function_status_code from the result JSON,
 * maps it to an SDKResultCode and calls mCallBack once. mContext, mPayParams, mPrePayInfo and
 * mCallBack are inherited from BasePayStrategy, and the constructor passes three of them to it.
 */
package cn.midedor.sdk.v20.pay.paystrategy;

import android.text.TextUtils;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.OtherPayPrePayInfo;

import com.alibaba.fastjson.JSON;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

/**
 * 功能描述：联运支付（DKPlatform 支付中心）
 */
public class OtherPayStrategy extends BasePayStrategy {
	
	/**
	 * SDK 充值接口回调 {@link IDKSDKCallBack}
	 */
	IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {
		
		/**
		 * 
		 * @param resultStr message表示结果   function_status_code 表示code码
		 */
		@Override
		public void onResponse(String resultStr) {
			MLog.d("RechargeCallback", resultStr);
			/**
			 * message表示结果
			 * function_status_code 表示code码
			 * bd_order_id:订单号
			 * bd_order_status:订单状态
			 * bd_order_product_id:充值的商品ID
			 * bd_order_pay_channel:充值渠道
			 * bd_order_price:金额 单位元
			 * bd_order_price_original:全部金额 单位元
			 */
			try {
				//通过json解析,获得不同的错误码
				JSONObject json = new JSONObject(resultStr);
				// getInt throws when the key is missing or not an integer, which sends control to
				// the catch block and reports COMMON_PAY_ERR.
				int statusCode = json.getInt("function_status_code");
				// Mapping: 3010 gives COMMON_PAY_OK; 3012 and 3014 give COMMON_USER_CANCEL_ERR;
				// 3011, 3013, 3015 and any other code give COMMON_PAY_ERR.
				if(statusCode == 3010){
					//道具购买成功
					String bd_order_price = null;
					json.has("bd_order_id");
					json.has("bd_order_status");
					json.has("bd_order_product_id");
					json.has("bd_order_pay_channel");
					// The price stays null when the key is absent, so the message then reads
					// "金额:null元".
					if (json.has("bd_order_price")) {
						bd_order_price = json.getString("bd_order_price");
					}
					json.has("bd_order_price_original");
					MLog.e("RechargeCallback", "道具购买成功!" + "\n金额:" + bd_order_price + "元");
					// This is the only branch that reports COMMON_PAY_OK to the game.
					mCallBack.onCallBack("道具购买成功!\n金额:" + bd_order_price + "元", SDKResultCode.COMMON_PAY_OK);
				}else if(statusCode == 3015){
					//派给游戏的透传数据有误
					MLog.e("RechargeCallback", "用户透传数据不合法");
					
					mCallBack.onCallBack("用户透传数据不合法", SDKResultCode.COMMON_PAY_ERR);
				}else if(statusCode == 3014){
					//用户关闭支付中心
					MLog.e("RechargeCallback", "玩家关闭支付中心");
					
					mCallBack.onCallBack("玩家关闭支付中心", SDKResultCode.COMMON_USER_CANCEL_ERR);
				}else if(statusCode == 3011){
					//用户购买失败
					MLog.e("RechargeCallback", "购买失败");
					
					mCallBack.onCallBack("购买失败", SDKResultCode.COMMON_PAY_ERR);
				}else if(statusCode == 3013){
					//购买出现异常
					MLog.e("RechargeCallback", "购买出现异常");
					
					mCallBack.onCallBack("购买出现异常", SDKResultCode.COMMON_PAY_ERR);
				}else if(statusCode == 3012){
					//用户取消支付
					MLog.e("RechargeCallback", "玩家取消支付");
					
					mCallBack.onCallBack("玩家取消支付", SDKResultCode.COMMON_USER_CANCEL_ERR);
				}else{
					MLog.e("RechargeCallback", "未知情况");
					
					mCallBack.onCallBack("未知情况", SDKResultCode.COMMON_PAY_ERR);
				}
			}catch(Exception e){
				MLog.e("RechargeCallback", "Exception 未知情况 error:"+ e.getMessage());
				// Malformed JSON or a missing status code ends here, so every response still
				// produces exactly one callback.
				mCallBack.onCallBack("Exception 未知情况", SDKResultCode.COMMON_PAY_ERR);
				e.printStackTrace();
			}

		}
	};
	
	public OtherPayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
		super(payParams, prePayInfo, callBack);
	}

	@Override
	public void doPay() {
		MLog.e("OtherPayStrategy", "OtherPayStrategy 联运 支付 :" + mPrePayInfo);
		
		try {
			//解析prePayInfos
			OtherPayPrePayInfo payInfo = JSON.parseObject(mPrePayInfo, OtherPayPrePayInfo.class);
			if (payInfo != null) {
				//订单号	
				String cpOrderId = payInfo.getInvoice();
				//商品名称
				String goodsName = mPayParams.getTradeName();
				//订单金额		
				String totalAmount = payInfo.getTotalAmount();
				String payCode = payInfo.getPayCode();

				// A null or empty amount is sent as "0" so GamePropsInfo always receives a value.
				if (TextUtils.isEmpty(totalAmount)) {
					totalAmount = "0";
				}
				
				MLog.e("进入支付界面 cpOrderId：" + cpOrderId + "  goodsName:" + goodsName + "  totalAmount:" + totalAmount + "  payCode:" + payCode);
				//组装GamePropsInfo
				GamePropsInfo gamePropsInfo = new GamePropsInfo(payCode, totalAmount, goodsName, cpOrderId);
				// The result does not come back from this call; it arrives later in
				// RechargeCallback.onResponse.
				DKPlatform.getInstance().invokePayCenterActivity(mContext, gamePropsInfo, 
						null,
						null, 
						null, 
						null,
						null,
						RechargeCallback);
			}
	
		} catch (Exception e) {
			MLog.e("OtherPayStrategy", "OtherPayStrategy 联运 支付 error:" + e.getMessage());
			// Any exception during parsing or launch is reported as COMMON_PAY_ERR with a null
			// message.
			mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
		}
	}
	
	

}
