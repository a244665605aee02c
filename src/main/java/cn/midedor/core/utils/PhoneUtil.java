/*
 * Gathers device, SIM, network and package facts for the app and wraps dialing. Identifier lookups
 * go through a chain of fallbacks that ends in fixed defaults rather than null. Anything that
 * needs phone permission goes through PermissionUtils.checkPermission with a small callback class,
 * and the results come back through StringBuilders that the callback fills. getPhoneInfo combines
 * most of the other getters into one PhoneInfo. getSpType classifies the identifier that
 * getSimIdentifier returns.
 */
package cn.midedor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class PhoneUtil {

	/**
	 * 获取IMSI
	 * @param context
	 * @return
	 */
	private static String getSimIdentifier(Context context) {
		// Each step below runs only while imsi is still null or empty. A failed reflective step
		// sets it back to null so that the next step still runs.
		String imsi = "";
		try{
			TelephonyManager telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
			if(imsi == null || "".equals(imsi)){
				// This fallback gives the SIM operator code, so from here on the result may not be
				// a subscriber id.
				imsi = telephonyManager.getSimOperator();
			}
			
			// Shared signature for both reflective lookups: a method taking one int, called here
			// with 1.
			Class parameterTypes[] = {int.class};
			String methodName = "getSubscriberIdGemini";
			if(imsi == null || "".equals(imsi)){
				try{
					Method m = telephonyManager.getClass().getDeclaredMethod(methodName, parameterTypes);
					m.setAccessible(true);
					imsi = (String)m.invoke(telephonyManager, 1);
				}catch(Exception e){
					imsi = null;
				}
			}
			
			if( imsi == null || "".equals(imsi)){
				try {
					// Looks up the service name for the telephony service on slot 1 and asks that
					// manager for its subscriber id.
					Class<?> factoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
					//查找这个类中的静态方法getServiceName
					Method getService = factoryClass.getMethod("getServiceName", String.class,int.class);
					//通过这个静态方法获得卡槽1对应的电话服务名
					Object serviceName = getService.invoke(factoryClass,Context.TELEPHONY_SERVICE ,1);
					TelephonyManager slotManager = (TelephonyManager)context.getSystemService((String)serviceName);
					imsi = slotManager.getSubscriberId();
				} catch (Exception e) {
					imsi= null;
				}
			}

			if(imsi == null || "".equals(imsi)){
				String simSerialNumberMethodName = "getSimSerialNumber";
				try{				
					// Calls a getSimSerialNumber(int) overload with 1, so the value returned here
					// is a SIM serial and not a subscriber id.
					Method simSerialNumberMethod = telephonyManager.getClass().getDeclaredMethod(simSerialNumberMethodName, parameterTypes);
					simSerialNumberMethod.setAccessible(true);
					imsi = (String)simSerialNumberMethod.invoke(telephonyManager, 1);
				}catch(Exception e){
					imsi = null;
				}
			}
			
			// "000000" is the final default, so the method never returns null or empty. Any
			// exception in the first lookups, such as one caused by a missing permission, goes to
			// the outer catch and gives the same default.
			if(imsi == null || "".equals(imsi)){
				imsi = "000000";
			}
		}catch (Exception e) {
			imsi = "000000";
		}
		return imsi;
	}


	
	/**
	 * 数据解密(逐字节异或)
	 * @param data
	 * @param secretKey
	 * @return
	 */
	public static String decodeData(String data, int secretKey) {
		// Each byte is XORed with the low 8 bits of secretKey. Both directions use the platform
		// default charset. For example, 'A' (0x41) with key 1 becomes 0x40 '@'. Calling it again
		// with the same key restores bytes that survive the charset round trip.
		byte[] midresult = data.getBytes();
		byte[] result = new byte[midresult.length];
		int i = 0;
		for (byte b : midresult) {
			byte midb = (byte) (b ^ secretKey);
			result[i++] = midb;
		}
		return new String(result);
	}

	/**
	 * 获取应用名称
	 * @param ctx
	 * @return
	 */
	public static String getAppName(Activity ctx){
		String appName = "";
		try{
			PackageManager pm = ctx.getPackageManager();
			// The label comes from the application's own package entry. If that entry can't be
			// found, the fixed default name is returned.
			PackageInfo pinfo = pm.getPackageInfo(ctx.getApplication().getPackageName(), 0);
			appName = pinfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
		}catch (PackageManager.NameNotFoundException e) {
			appName = "示例应用";
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获取APK版本号
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		String versionName = getPackageInfo(context).versionName;
		return versionName;
	}

	/**
	 * 获取当前渠道ID
	 * @param context
	 * @return
	 */
	public static String getChannelID(Context context){
		// Reads the manifest meta-data under this key. Like all getMetaDataForName lookups, it
		// falls back to "unkown".
		String channelID = getMetaDataForName(context, "UMENG_CHANNEL");
		return channelID;
	}

	/**
	 * 获取当前渠道名称
	 * @param context
	 * @return
	 */
	public static String getChannelName(Context context){
		String channelName = getMetaDataForName(context, "CHANNEL_NAME");
		return channelName;
	}

	/**
	 * 获取mac地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The connection info is read first. If the manager is null, the call on wifi below
		// throws, the exception is swallowed, and "" is returned.
		WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
		try {
			// While WiFi is off, it is switched on and then straight back off, so the radio ends
			// in the state it started in.
			if (!wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(true);
				wifi.setWifiEnabled(false);
			}
			if (null != info) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
		}
		return "";
	}


	/**
	 * 获取渠道信息
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getMetaDataForName(Context context,String name) {
		String channel = "unkown";
		try {
			// If the meta-data bundle exists but lacks the key, get returns null and toString
			// throws. The exception is swallowed, so a missing key, a missing bundle or a lookup
			// failure all give "unkown".
			ApplicationInfo appi = context.getPackageManager().getApplicationInfo(context.getPackageName(), 
					PackageManager.GET_META_DATA);
			if (appi != null && appi.metaData !=null) {
				channel = appi.metaData.get(name).toString();
			}
		} catch (Exception e) { 
		}
		return channel;
	}

	/**
	 * 获取包信息
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context){
		PackageInfo pinfo = null;
		try {
			// Returns null when the package can't be found. Callers that dereference the result
			// directly rely on the app's own package always being found.
			pinfo = context.getPackageManager().getPackageInfo(context
					.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pinfo;
	}

	public static String getPhoneIMEI(Context ctx){
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null device id, or any exception such as one from a missing permission, gives ""
			// rather than null.
			imei = telephonyManager.getDeviceId();
			if (imei == null) {
				imei = "";
			}
		} catch (Exception e) {
		}
		return imei;
	}

	/**
	 * 获取IMSI
	 * @param context
	 * @return
	 */
	public static String getPhoneIMSI(Context context) {
		// Uses the same fallback chain as getSimIdentifier: subscriber id, SIM operator,
		// reflective slot-1 lookups and SIM serial, ending in the "000000" default.
		String imsi = "";
		try{
			TelephonyManager telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
			if(imsi == null || "".equals(imsi)){
				imsi = telephonyManager.getSimOperator();
			}

			Class parameterTypes[] = {int.class};
			String methodName = "getSubscriberIdGemini";
			if(imsi == null || "".equals(imsi)){
				try{
					Method m = telephonyManager.getClass().getDeclaredMethod(methodName, parameterTypes);
					m.setAccessible(true);
					imsi = (String)m.invoke(telephonyManager, 1);
				}catch(Exception e){
					imsi = null;
				}
			}

			if( imsi == null || "".equals(imsi)){
				try {
					Class<?> factoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
					//查找这个类中的静态方法getServiceName
					Method getService = factoryClass.getMethod("getServiceName", String.class,int.class);
					//通过这个静态方法获得卡槽1对应的电话服务名
					Object serviceName = getService.invoke(factoryClass,Context.TELEPHONY_SERVICE ,1);
					TelephonyManager slotManager = (TelephonyManager)context.getSystemService((String)serviceName);
					imsi = slotManager.getSubscriberId();
				} catch (Exception e) {
					imsi= null;
				}
			}

			if(imsi == null || "".equals(imsi)){
				String simSerialNumberMethodName = "getSimSerialNumber";
				try{
					Method simSerialNumberMethod = telephonyManager.getClass().getDeclaredMethod(simSerialNumberMethodName, parameterTypes);
					simSerialNumberMethod.setAccessible(true);
					imsi = (String)simSerialNumberMethod.invoke(telephonyManager, 1);
				}catch(Exception e){
					imsi = null;
				}
			}

			if(imsi == null || "".equals(imsi)){
				imsi = "000000";
			}
		}catch (Exception e) {
			imsi = "000000";
		}
		return imsi;
	}
	
	/**
	 * 手机信息
	 * @param activity
	 * @return
	 */
	public static PhoneInfo getPhoneInfo(Activity activity) {
		PhoneInfo info = new PhoneInfo();
		final StringBuilder modelBuilder = new StringBuilder();//型号
	    final StringBuilder line1Builder = new StringBuilder();//电话号码
	    final StringBuilder simSerialBuilder = new StringBuilder();//SIM卡序列号
	    TelephonyManager telephonyManager;
	    boolean simStatusReady;
	    telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

	    // The callback writes into the three builders. The fields below read whatever the callback
	    // has appended by the time checkPermission returns, and a builder nothing was appended to
	    // stays an empty string.
	    PermissionUtils.newInstance().checkPermission(activity,new PhoneInfoCallback(modelBuilder,line1Builder,telephonyManager,simSerialBuilder),PermissionUtils.PHONE);

	    // 是否有插SIM卡
	    simStatusReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	    // getSpType below calls getSimIdentifier again, so the identifier chain runs twice per
	    // getPhoneInfo.
	    String imsi = getSimIdentifier(activity);
	    info.setImsi(imsi);
	    info.setImei(getPhoneIMEI(activity));
	    info.setLine1Number(line1Builder.toString());
	    info.setSimSerialNumber(simSerialBuilder.toString());
	    info.setSimStatusReady(simStatusReady);
	    info.setPhoneModel(modelBuilder.toString());
	    info.setMacAddress(getMacAddress(activity));
	    info.setApkVersion(getVersionName(activity));
	    info.setSpType(getSpType(activity));
	    return info;
	}




	public static String getPhoneMAC(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
		try {
			if (!wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(true);
				wifi.setWifiEnabled(false);
			}
			if (null != info) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 获取手机名称(型号)
	 * @param activity
	 * @return
	 */
	public static String getPhoneName(Activity activity) {
		final StringBuilder modelBuilder = new StringBuilder();//型号

		// Returns whatever PhoneModelCallback has appended by the time checkPermission returns:
		// the model, "000" if denied, or "" if nothing has run yet.
		PermissionUtils.newInstance().checkPermission(activity,new PhoneModelCallback(modelBuilder),PermissionUtils.PHONE);

		return  modelBuilder.toString();
	}

	public static String getPhoneOSVersion() {
		String osVersion = "";
		try {
			osVersion = Build.VERSION.RELEASE;
			if (osVersion == null) {
				osVersion = "";
			}
		} catch (Exception e) {
		}
		return osVersion;
	}

	/**
	 * getSimIdentifier always returns a non-empty value, so the empty check only guards the
	 * contract.
	 */
	public static int getSpType(Context ctx){
		int spType = -1;
		String imsi = getSimIdentifier(ctx);

		if(TextUtils.isEmpty(imsi))
			return spType;

		// Maps fixed identifier prefixes to 1, 2 or 3, and anything else to -1. For example,
		// "46002..." gives 1, "46006..." gives 2, and the "000000" default gives -1.
		if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")){
			spType = 1;
		}else if(imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46010")){
			spType = 2;
		}else if(imsi.startsWith("46003") || imsi.startsWith("46005")){
			spType = 3;
		}
		return spType;
	}

	/**
	 * 获取APKcode
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context) {
		// Converts the integer versionCode to text. For example, 12 becomes "12".
		String versionCode = String.valueOf(getPackageInfo(context).versionCode);
		return versionCode;
	}

	/**
	 * 获取版本号
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// "1.1" is returned only when the package lookup fails. Otherwise the manifest versionName
		// is used as it is.
		String versionName = "1.1";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			if(info != null){
				versionName = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 判断sd卡是否可读
	 * 
	 * @return true 可读 false 不可读
	 */
	public static boolean hasSdcard() {
		boolean isSdRead = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return isSdRead;
	}

	/**
	 * Fails only on length: with len 5, "123456" is false. With the format check, the text must be
	 * digits with an optional ".digits" part, or ".digits" alone, or empty. For example, "12.5"
	 * and ".5" pass, but "1." and "1e3" fail.
	 */
	public static boolean isValid(String str, int len, boolean doCheckFormat) {
		try{
			if (str.length() > len) return false;
			if (doCheckFormat) {
				String ePhone = "^(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$";
				return str.matches(ePhone);
			}
		}catch (Exception ex) {
			return true;
		}
		return true;
	}

	/**
	 * 拨打电话
	 * @param activity
	 * @param phone
	 */
	public static void phoneCall( Activity activity, String phone) {
		// Dialing happens only inside DialCallback, once checkPermission reports a result.
		PermissionUtils.newInstance().checkPermission(activity,new DialCallback(phone,activity),PermissionUtils.PHONE);
	}

}
