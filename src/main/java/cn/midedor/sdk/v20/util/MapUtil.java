/*
 * Turns data into string maps and query strings. toPayParams copies fixed PayRequest fields into a
 * key-sorted TreeMap, and objectToMap reads an object's declared fields by reflection into a
 * sorted map. encodeParams joins any map into key=value pairs in the map's iteration order, so a
 * sorted map gives alphabetically ordered parameters.
 */
package cn.midedor.sdk.v20.util;

import android.text.TextUtils;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.PayRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * Map工具类
 */
public final class MapUtil {

    /**
     * 将map转换成url
     */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Set<Entry<String, String>> es = params.entrySet();
        Iterator<Entry<String, String>> it = es.iterator();
        while (it.hasNext()) {
            Entry<String, String> en = it.next();
            String key = en.getKey();
            String value = en.getValue();
            // Only values are URL-encoded and keys are appended raw; for example {a=1, b=x y}
            // gives "&a=1&b=x+y" before trimming.
            sb.append("&").append(key).append("=").append( URLEncoder.encode(value, "UTF-8"));
        }
        // Removes the leading '&'; an empty map leaves nothing to delete, and this call then
        // throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * 支付请求参数转map
     */
    public static Map<String, String> toPayParams(PayRequest request) {
        // The sorted map iterates keys alphabetically, for example appId, notifyUrl, partnerId,
        // payerId, qn, reqFee, tradeDesc, tradeId, tradeName.
        Map<String, String> map = new TreeMap<String, String>(new StringKeyComparator());
        map.put("tradeId", request.getTradeId());
        map.put("partnerId", request.getPartnerId());
        map.put("tradeName", request.getTradeName());
        map.put("tradeDesc", request.getTradeDesc());
        map.put("reqFee", request.getReqFee());
        map.put("qn", request.getQn());
        map.put("notifyUrl", request.getNotifyUrl());
        map.put("appId", request.getAppId());
        map.put("payerId", request.getPayerId());
        // extInfo is left out entirely when empty instead of being stored as "".
        if(request.getExtInfo() != null && !TextUtils.isEmpty(request.getExtInfo())) {
            map.put("extInfo", request.getExtInfo());
        }
        return map; 
    }
    
    /**
     * 实体类转map
     */
    public static Map<String, String> objectToMap(Object obj) {
    	// getDeclaredFields returns only this class's own fields, static ones included, and the
    	// map orders them by name whatever their declaration order.
    	Map<String, String> map = new TreeMap<String, String>(new AscendingStringComparator());
        
    	//获取对象obj的所有属性域
    	Field fields[] = obj.getClass().getDeclaredFields(); 
    	//对于每个属性，获取属性名
    	for (Field f : fields) { 
    	    String varName = f.getName();
    	    try {
				//获取原来的访问控制权限
				boolean access = f.isAccessible(); 
				//修改访问控制权限
				f.setAccessible(true);
				//获取对象obj中该属性的值
				Object o;
				o = f.get(obj);
				if (o != null) {
					map.put(varName, o.toString());
        		}else{
        			// Null fields map to "", so every field that is read successfully gets a key.
        			map.put(varName, "");
        		}
				//恢复访问控制权限
				f.setAccessible(access); 
			} catch (IllegalArgumentException e) {
				// A failing field is logged and left out, and the loop continues with the
				// remaining fields.
				e.printStackTrace();
				MLog.e("MapUtil", e.getMessage());
			} catch (IllegalAccessException e) { 
				e.printStackTrace();
				MLog.e("MapUtil", e.getMessage());
			} 
    	}
    	
    	return map; 
    }
}
