/*
 * Builds signing material for payment requests. computeReqBody joins the non-empty parameters as
 * key=value pairs, wraps them between two fixed strings that each end with requestId, hashes the
 * result with MD5 and returns JSON holding requestId, appKey and sign. getSignData returns an
 * unhashed &-joined string ending with a fixed key. In both, the map's iteration order decides the
 * output, so a sorted map gives a repeatable result.
 */
package cn.midedor.sdk.v20.util;

import cn.midedor.core.encrypt.MD5;
import cn.midedor.core.utils.MLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求数据封装类
 */
public class PayRequestDataUtil {
	
	/**
	 * 封装json数据格式
	 * @param appKey
	 * @param sign
	 * @param timestamp
	 * @return
	 */
	private static String buildRequestJson(String appKey,String sign,String timestamp){
		JSONObject object=new JSONObject();
		try { 
			object.put("requestId", timestamp);
			object.put("appKey", appKey);
			object.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
	/**
	 * 解析请求参数，并得到签名结果
	 * @param params
	 * @return
	 */
	public static String computeReqBody(Map<String,String> params){
		
		// Null or empty input returns "" without any signing.
		if(params==null||params.isEmpty())
			return "";
		
		StringBuilder signSb=new StringBuilder();
		for(String key:params.keySet()){
			// reqBody and channelId are never part of the signed text.
			if(key.equals("reqBody")||key.equals("channelId"))
				continue;
			// Pairs are joined with no separator, so {a=1, b=2} contributes "a=1b=2", and null or
			// empty values are dropped.
			if(params.get(key)!=null&&!params.get(key).equals("")){
				signSb.append(key);
				signSb.append('=');
				signSb.append(params.get(key));
			}
		}
		
		
		// requestId is also signed as a pair when present; if absent, the literal "null" is
		// concatenated into both affixes.
		String requestId = params.get("requestId");
		String appKey="YOUR_PAYMENT_CLIENT_KEY"+requestId;
		String appSecret="YOUR_PAYMENT_SDK_KEY"+requestId;
		StringBuilder tempSignDataSb=new StringBuilder(appKey);
		tempSignDataSb.append(signSb.toString());
		tempSignDataSb.append(appSecret);
		String tempSignData=tempSignDataSb.toString();
		MLog.e("computeReqBody:"+signSb);
		
		String signData=MD5.md5(tempSignData);
		
		// The JSON appKey is the affixed value that includes requestId, not the bare prefix.
		String reqBodyData=buildRequestJson(appKey, signData, requestId);
		
		return reqBodyData;
	}

	/**
	 * 获取签名数据
	 * 
	 * @param params
	 * @return
	 */
	public static String getSignData(Map<String, String> params) {
		StringBuilder signData = new StringBuilder();

		Iterator<String> iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Every entry is written, null values as "null", each followed by '&', so {a=1} gives
			// "a=1&" before the key is appended.
			signData.append(key).append("=").append(params.get(key))
					.append("&");

		}
		MLog.e("支付请求签名数据：signData:" + signData);
		signData.append("YOUR_SIGN_KEY");
		return signData.toString();
	}
}
