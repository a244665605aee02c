/*
 * Connects a native game layer to Android. It pushes device status into native code through the
 * native setters: the clock, the Wi-Fi level, mobile signal bars and battery percentage. It also
 * offers static helpers for native or Java callers. init must run first, because nearly every
 * helper reads the Handler and Context it stores; it also starts the phone-state listener and the
 * clock thread. After that, onResume and onPause register and unregister the broadcast receivers
 * as a pair. UI work such as vibration, toasts, dialogs, avatars and sharing is posted as Message
 * codes to the stored Handler, while the other helpers handle storage files, hashed avatar paths,
 * manifest meta-data, channel ids, device identifiers and SMS.
 */
package cn.midedor.jni;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.midedor.core.encrypt.MD5;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.zjh.ZJHActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MiscHelper {
	
	/**
	 * Operator codes that callers compare with getPhoneSpType; SP_NULL equals 0, which is also the
	 * default value of mSpType.
	 */
	public static final int SP_NULL = 0;
	public static final int SP_YiDong = 1;
	public static final int SP_LianTong = 2;
	public static final int SP_DianXin = 3;
	
	@SuppressWarnings("unused")
	private static final String TAG = "MiscHelper";
	/**
	 * Shared state filled in by init; any helper that touches these fields before init has run
	 * throws a NullPointerException.
	 */
	private static MyPhoneStateListener myListener;
	private static TelephonyManager teleManager;
	private static WifiManager wifiManager;
	private static int mSpType;
	private static Handler mHandler;
	private static Context mContext;
	/**
	 * Cached channel ids; null means the lookup has not happened yet, so the first getter call
	 * does the work and later calls reuse the result.
	 */
	static String mChannelId = null;	
	static String mSubChannelId = null;	
	
	
	/**
	 * Message.what codes for the Handler passed to init, which decides what each code does; the
	 * helpers below post only some of them.
	 */
	public static final int VIBRATE_REQUEST = 20481;
	public static final int TOAST_LONG_REQUEST = 20482;
	public static final int TOAST_SHORT_REQUEST = 20483;
	public static final int SHOW_AVATAR_REQUEST = 20484;
	public static final int ALERTDIALOG_CZ_REQUEST = 20485;
	public static final int Check_NetWork = 20486;
	public static final int ASK_EXITGAME = 20487;
	public static final int REQUEST_PAY = 20488;
	public static final int SHOW_EXIT = 20489;
	public static final int MM_ORDER = 20496;
	public static final int WX_SHARE = 20497;
	public static final int CZ = 20498;
	
	/**
	 * One reused Toast, so repeated showT calls replace the text of the visible toast instead of
	 * queueing new ones.
	 */
	private static Toast toast = null;

	/**
	 * Implemented in the native library; each setter receives an already processed value: hour and
	 * minute, a Wi-Fi level of 0 to 3, signal bars of 0 to 4, or a battery percent.
	 */
	public static native void nativeSetTime(int hour,int minute);
	public static native void nativeSetWifi(int wifi);
	public static native void nativeSetSignal(int sn);
	public static native void nativeSetBattery(int val);
	public static native void nativeSetAvatar(int localId);
	public static native void nativeExitGame(int val);
	public static native void nativesetCZResult(int val);
	
	/**
	 * Must run once before anything else; calling it again starts a second clock thread and a
	 * second listener.
	 */
	public static void init(Handler handler, Context context) {
		mHandler = handler;
		mContext = context;
		
		myListener = new MyPhoneStateListener();
		teleManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		teleManager.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);  
		
		wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		startTimerThread();
	}
	
	/**
	 * The same rssiReceiver is registered three times with different filters, and the single
	 * unregisterReceiver call in onPause removes all of its filters at once. The two SMS actions
	 * are the custom strings that sendSMS puts into its PendingIntents.
	 */
	public static void onResume() {
		teleManager.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);  
		mContext.registerReceiver(rssiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		mContext.registerReceiver(rssiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		mContext.registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		mContext.registerReceiver(rssiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));	
		//注册短信发送结果的广播
		mContext.registerReceiver(smsSentReceiver, new IntentFilter("SENT_SMS_ACTION"));
		//注册短信接收,对方是否接收到的广播
		mContext.registerReceiver(smsDeliveredReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));    
	}
	
	/**
	 * Must follow onResume: unregisterReceiver throws IllegalArgumentException for a receiver that
	 * is not registered. The clock thread keeps running while paused.
	 */
	public static void onPause() {
		teleManager.listen(myListener, PhoneStateListener.LISTEN_NONE); 
		mContext.unregisterReceiver(rssiReceiver);
		mContext.unregisterReceiver(batteryChangedReceiver);
		//注销短信发送结果的广播
		mContext.unregisterReceiver(smsSentReceiver);
		//注销短信接收,对方是否接收到的广播
		mContext.unregisterReceiver(smsDeliveredReceiver);    
	}
	
	/**
	 * Needs init first for mContext; a toast created here keeps LENGTH_LONG even when its text is
	 * later replaced.
	 */
	public static void showT(String value) {
		if (toast == null) {
			toast = Toast.makeText(mContext, value, Toast.LENGTH_LONG);
		} else {
			toast.setText(value);
		}
		toast.show();
	}
	
	/**
	 * Converts each signal-strength update into 0 to 4 bars and reports them only while mobile
	 * data is connected.
	 */
	public static class MyPhoneStateListener extends PhoneStateListener {
		
		@Override  
        public void onSignalStrengthsChanged(SignalStrength signalStrength){  
			super.onSignalStrengthsChanged(signalStrength);
			
			// GSM gives an ASU value from 0 to 31, with 99 meaning unknown.
			int asu = 0;
			if(signalStrength.isGsm()){  
				if(signalStrength.getGsmSignalStrength() != 99)  
					asu = signalStrength.getGsmSignalStrength();  
				else  
					asu = signalStrength.getGsmSignalStrength();  
			}else{
				// CDMA dBm is mapped to an ASU-like scale; for example, -85 dBm gives (28)/2 = 14,
				// which becomes 4 bars, and -105 dBm gives 4, which becomes 1 bar.
				asu = signalStrength.getCdmaDbm();  
				asu = (asu + 113)/2;
			}
			
			// Values of 2 or less, and 99, become 0, so the last branch only catches 3 to 5; for
			// example, ASU 10 gives 3 bars.
			if(asu <=2 || asu ==99) asu = 0;  
			else if(asu >=12) asu = 4;//最强  
			else if(asu >=9) asu = 3;//较强  
			else if(asu >=6) asu = 2;//较弱  
			else if(asu >=2) asu = 1;//微弱  

			// Without an active data connection the bars are forced to 0, whatever the radio
			// reports.
			if(teleManager.getDataState() == TelephonyManager.DATA_CONNECTED){
				nativeSetSignal(asu);
			}else{
				nativeSetSignal(0);
			}
        }  
		
		@Override  
		public void onDataConnectionStateChanged(int state){  
			// Only defers to the superclass; data-state changes reach native code indirectly
			// through the next signal update and through rssiReceiver.
			super.onDataConnectionStateChanged(state);
		}  
	}
	
	/**
	 * 启动时间更新线程
	 */
	private static void startTimerThread() {	
		// Waits 10 s, then sends the current hour and minute every 10 s. The loop ends only when
		// an exception such as an interrupt is caught, and that exception is swallowed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10000);//10s
					while(true) {
						Time t = new Time();
						t.setToNow(); // 取得系统时间。
						int minute = t.minute;
						int hour = t.hour;		
						
						nativeSetTime(hour, minute);
						Thread.sleep(10000);//10s
					}					
				} catch (Exception e) {
				}
			}
		}).start();
	
	}
	
	/**
	 * 接受到Wifi信号或网络连接变化广播时执行
	 */
	private static BroadcastReceiver rssiReceiver = new BroadcastReceiver() {	
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Wi-Fi takes precedence over mobile. A connected Wi-Fi network reports its level, or
			// 0 if the radio is not in the enabled state. Mobile alone reports a fixed 3 bars.
			// With neither connected, the signal becomes 0 and the last Wi-Fi level stays as it
			// was.
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (wifiNetInfo.isConnected()) {
				if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					nativeSetWifi(obtainWifiInfo());
				} else {
					nativeSetWifi(0);
				}

			} else if (mobNetInfo.isConnected()) {
				nativeSetSignal(3);
			} else {
				nativeSetSignal(0);
			}		
		}
	};
	
	/* 获取wifi信号强度 0-3*/
	private static int obtainWifiInfo() {
		int strength = 0;
		// A null BSSID means no access point is associated, so the level stays 0.
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		if (wifiinfo.getBSSID() != null) {
			// calculateSignalLevel with 4 levels maps the RSSI onto 0 to 3, the range
			// nativeSetWifi expects.
			strength = WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 4);
		}
		return strength;
	}
		
	/**
	 * 接受到电量变化广播时执行
	 */
	private static BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// The percentage uses integer division; for example, level 45 with scale 50 gives
				// 4500/50 = 90. A missing scale extra defaults to 100, so the level is used as-is.
				int value = intent.getIntExtra("level", 0);
				int totalValue = intent.getIntExtra("scale", 100);
				nativeSetBattery(value * 100 / totalValue);
			}
		}
	};
	
    //短信发送结果
    private static  BroadcastReceiver smsSentReceiver=new BroadcastReceiver(){  
         @Override  
         public void onReceive(Context context, Intent intent) {  
                 // The result code is the one the SMS system set on the broadcast from sendSMS's
                 // PendingIntent. Any value other than RESULT_OK shows the failure toast, once for
                 // each message part sent.
                 switch (getResultCode()) { 
                 //Activity.RESULT_OK指发送成功,发送不成功分别为发送失败(RESULT_ERROR_GENERIC_FAILURE1)    
                 //,通道没开(RESULT_ERROR_RADIO_OFF2) 
                 //,PDU失败(RESULT_ERROR_NULL_PDU3) 
                 //,关闭服务(RESULT_ERROR_NO_SERVICE4) 
                 //打开飞机模式(RESULT_ERROR_RADIO_OFF)  
                 case Activity.RESULT_OK:  
                         Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT) .show();  
                         break;  
                 default:  
                         Toast.makeText(mContext, "短信发送失败", Toast.LENGTH_LONG) .show();
                         break;  
                 }  
         }  
         };  
         //短信送达结果
         private static BroadcastReceiver smsDeliveredReceiver=new BroadcastReceiver(){  
         @Override  
         public void onReceive(Context context, Intent intent) {  
                 // Shown for every delivery broadcast, without checking the result it carries.
                 Toast.makeText(mContext, "短信接受成功", Toast.LENGTH_LONG).show();  
         }  
         };
	/**
	 * Vibrates at once on the caller's thread; the app needs the VIBRATE permission.
	 */
	public static void Vibrate(final Activity activity, long milliseconds){
		Vibrator vib = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
	
	public static void Vibrate(final Activity activity, long[] pattern,boolean isRepeat){
		Vibrator vib = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A repeat index of 1 loops the pattern from its second element until cancelled; -1 plays
		// it once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}
	
	/**
	 * Posts to the Handler so the vibration runs on its thread; the Handler chooses the duration.
	 */
	public static void setVibrate(){
		Message msg = mHandler.obtainMessage();
		msg.what = VIBRATE_REQUEST;
		msg.sendToTarget();
	}
	
	/**
	 * A type of 0 means a long toast and any other value a short one; the text travels in msg.obj.
	 */
	public static void showToast(String value,int type){
		Message msg = mHandler.obtainMessage();
		if(type == 0){
			msg.what = TOAST_LONG_REQUEST;
		}else{
			msg.what = TOAST_SHORT_REQUEST;
		}
		
		msg.obj = value;
		msg.sendToTarget();
	}
	
	/**
	 * Types 0, 100 and 200 choose the dialog. Any other type leaves what at 0 from the freshly
	 * obtained message, which matches none of the request codes.
	 */
	public static void alertDialog(String value,int type){
		Message msg = mHandler.obtainMessage();
		if(type == 0){
			msg.what = ALERTDIALOG_CZ_REQUEST;
		} else if(type == 100){
			msg.what = ASK_EXITGAME;
		} else if (type == 200) {
			msg.what = SHOW_EXIT;
		}
		msg.obj = value;
		msg.sendToTarget();
	}	

	public static void checkNetWork(){		
		Message msg = mHandler.obtainMessage();
		msg.what = Check_NetWork;
		msg.sendToTarget();
	}
	

	/**
	 * Returns true only when there is an active network that reports itself available; a missing
	 * network or any exception gives false.
	 */
	public static boolean isOpenNetwork(){
		try{

			ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
			if (connManager.getActiveNetworkInfo() != null)   
			{  
				return connManager.getActiveNetworkInfo().isAvailable();  
			}
		}catch(Exception e)
		{

		}
		return false;
	}

	/**
	 * The path is relative to the external storage root. An existing file is deleted and recreated
	 * before writing, and the text is encoded in the platform default charset. Errors are printed
	 * and swallowed, and nothing happens without a card.
	 */
	public static void saveFileToSDCard(String fileName, String value) {
		if (PhoneUtil.hasSdcard()) {
			FileOutputStream fos = null;
			try {
				File file = new File(Environment.getExternalStorageDirectory(), fileName);
				if (!file.exists()) {
					file.createNewFile();
				} else {
					file.delete();
					file.createNewFile();	
				}
				
				fos = new FileOutputStream(file, false);
				fos.write(value.getBytes());
				fos.flush();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				try {
					fos.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				
			}
		}
	}

	/**
	 * Returns "" when there is no card, the file is absent or reading fails. Otherwise the whole
	 * file, sized by length(), is decoded in the default charset.
	 */
	public static String getContentFromSDCard(String fileName) {
		String content = "";
		if (!PhoneUtil.hasSdcard()) { 
			return content;
		}
		
		FileInputStream fis = null;
		try {
			
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			if (file.exists()) {
				fis = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				fis.read(data);
				content = new String(data);
			}
		} catch (Exception e) {		
		} finally {	
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception exception) { 
			}
		}
		
		return content;
	}
	
	/**
	 * Returns 1 as soon as any network whose type name equals "WIFI", ignoring case, is connected;
	 * otherwise it returns 0, also when the manager or the list is null.
	 */
	public static int isWiFiActive() { 
		ConnectivityManager connectivity = (ConnectivityManager) mContext 
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (connectivity != null) { 
			NetworkInfo[] infos = connectivity.getAllNetworkInfo(); 
			if (infos != null) { 
				for (NetworkInfo ni : infos) { 
					if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) { 
						return 1; 
					} 
				} 
			} 
		} 
		return 0; 
	} 
	
	/**
	 * Returns 1 when InputMethodManager.isActive() is true, and 0 otherwise or on an exception.
	 */
	public static int isIMEOpen() {
		int result = 0;
		try {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				result = 1;
			}
		} catch (Exception exception) {
			
		}
		
		return result;
	}

	public static String getVerName() {
		String verName = PhoneUtil.getVersionName(mContext);
		return verName;
	}

	/**
	 * Delegates to AppUtil, which takes no context here.
	 */
	public static int getVerCode() {
		int verCode = AppUtil.getVersionCode();
		return verCode;
	}

	/**
	 * Reads the package name from ZJHActivity.app rather than mContext.
	 */
	public static String getPackageName() {
		String packageName = ZJHActivity.app.getPackageName();
		return packageName;
	}

	/**
	 * The first call reads the channel value from manifest meta-data and caches it. If the lookup
	 * yields null, the cache stays null and the next call tries again.
	 */
	public static String getChannelId() {
		String ret = "";
		
		if (mChannelId != null) {
			ret = mChannelId;
		}else{
			ret =  PhoneUtil.getMetaDataForName(mContext, "UMENG_CHANNEL");
			mChannelId = ret ;
			Log.v("getChannelId=",ret);
		}
		
		return ret;
	}
	
	/**
	 * Gives "0" unless the channel id equals "10296"; in that case it reads the channel embedded
	 * in the APK through getMMChannel. Either result is cached.
	 */
	public static String getSubChannelId() {
		String ret = "";
		
		if (mSubChannelId != null) {
			ret = mSubChannelId;
		}else{
			ret =  "0";
			if(!getChannelId().equals("10296")){
				mSubChannelId = ret;
			}else{
				ret =  getMMChannel(mContext);
				mSubChannelId = ret;
			}
		}
		
		return ret;
	}

	/**
	 * Reads the string meta-data "CHANNEL_NAME"; for how missing values behave, see
	 * getAppInterMetaStr.
	 */
	public static String getChannelName() {
		return getAppInterMetaStr("CHANNEL_NAME");	
	}

	/**
	 * Opens the app's own APK as a zip and scans every entry. For a non-directory entry named
	 * mmiap.xml, ignoring case, it takes the text of the first channel element under the first
	 * data element. Scanning continues after a match, so a later match replaces an earlier one.
	 * Any failure keeps "0" or the value found so far.
	 */
	public static String getMMChannel(Context context) {
	
		String channel = "0";

		String packagePath = context.getPackageCodePath();
		ZipInputStream zipInput = null;
		ZipEntry currentZipEntry;
		String fileName;
		try {
			zipInput = new ZipInputStream(new FileInputStream(packagePath));
			while ((currentZipEntry = zipInput.getNextEntry()) != null) {
				fileName = currentZipEntry.getName();
				if (!currentZipEntry.isDirectory() && fileName.equalsIgnoreCase("mmiap.xml")) {
					DocumentBuilderFactory objDocumentBuilderFactory = null;
					DocumentBuilder objDocumentBuilder = null;
					objDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
					objDocumentBuilder = objDocumentBuilderFactory.newDocumentBuilder();
					Document objDocument = objDocumentBuilder.parse(zipInput);				
					NodeList e_data = objDocument.getElementsByTagName("data");
					Element e_data_entity = (Element) e_data.item(0);
					NodeList e_channel = e_data_entity.getElementsByTagName("channel");
					Element e_channel_entity = (Element) e_channel.item(0);				
					channel = e_channel_entity.getTextContent();
					
				}
			}
		} catch (Exception e) {				
		} finally {
			try {
				if (zipInput != null) zipInput.close();
			} catch (IOException e) {
			}
		}
		Log.e("222222",channel);
		return channel;
	}
	
	/**
	 * Text longer than 70 characters (the length of one UCS-2 SMS) is split by divideMessage and
	 * sent part by part with the same PendingIntents. Results are only shown while the receivers
	 * registered in onResume are active.
	 */
	public static void sendSMS(String phoneNumber, String message) {
		SmsManager sms = SmsManager.getDefault();
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		PendingIntent sentPI = PendingIntent.getBroadcast(mContext , 0,sentIntent, 0);
		Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
		PendingIntent deliverPI = PendingIntent.getBroadcast(mContext , 0,deliverIntent, 0);
		if (message.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, deliverPI);
			}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
		}
	}

	/**
	 * Opens the URL in a new task and then finishes the current screen; mContext must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	public static void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		Activity activity = (Activity) mContext;
		activity.finish();
	}
	
	/**
	 * uid is boxed into an Integer for msg.obj.
	 */
	public static void showAvatarDialog(int uid){
		Message msg = mHandler.obtainMessage();
		msg.what = SHOW_AVATAR_REQUEST;
		msg.obj = uid;
		msg.sendToTarget();	
	}	
	/**
	 * The Handler reads the share arguments from the Bundle keys url, ways, title and content.
	 */
	public static void shareToWX(String url,int ways,String title ,String content) {
		Message msg = mHandler.obtainMessage();
		msg.what = WX_SHARE;
		
		Bundle mbundle = new Bundle();
		mbundle.putString("url",url);
		mbundle.putInt("ways",ways);
		mbundle.putString("title",title);
		mbundle.putString("content",content);
		msg.setData(mbundle);

		msg.sendToTarget();	
	}	
	/**
	 * Buckets by the MD5 of "image_<uid>.png": the first two hex characters name the outer
	 * directory and the next two the inner one. For a hash starting "3fa1" the result is
	 * "/3f/a1/image_<uid>.png". The result of mkdirs on that root-relative path is not checked. An
	 * empty hash returns the bare file name, and an exception returns "".
	 */
	public static String getAvatarShortPath(int uid)
	{
		// 图片名称
		String pathString = "image_" + uid + ".png";
		String md5sString = MD5.md5(pathString);		
		if (md5sString != null && !md5sString.equals(""))
		{
			pathString = "";
			try{
				pathString = "/" + md5sString.charAt(0) + md5sString.charAt(1) + "/" + md5sString.charAt(2) + md5sString.charAt(3);
				File file = new File(pathString);	
				if(!file.exists()){			
					file.mkdirs();
				}	
				pathString += "/image_" + uid + ".png";
			} catch (Exception e) {
				pathString = "";
			}
		}
		Log.d("Avatar uri 头像短路径", pathString);
		return pathString;
	}
	/**
	 * Uses the same uid-based buckets as getAvatarShortPath, but the file name is the given avatar
	 * string.
	 */
	public static String getAvatarShortPathEx(int uid,String avatar,int sex)
	{
		// 图片名称
		String pathString = "image_" + uid + ".png";
		String md5sString = MD5.md5(pathString);		
		if (md5sString != null && !md5sString.equals(""))
		{
			pathString = "";
			try{
				pathString = "/" + md5sString.charAt(0) + md5sString.charAt(1) + "/" + md5sString.charAt(2) + md5sString.charAt(3);
				File file = new File(pathString);	
				if(!file.exists()){			
					file.mkdirs();
				}	
				pathString += "/"+ avatar;
			} catch (Exception e) {
				pathString = "";
			}
		}
		Log.d("heaer uri", pathString);
		return pathString;
	}
	/**
	 * Builds <external storage>/<package>/avatars/<xx>/<yy>/image_<uid>.bin, hashing the .png name
	 * just as the short path does, so both share bucket names. It creates the directories as a
	 * side effect and returns "" without a card or on an exception.
	 */
	public static String getAvatarPath(int uid)
	{
		String avatarFileName = "";
		if(!PhoneUtil.hasSdcard())return avatarFileName;

		// 图片名称
		avatarFileName = "image_" + uid + ".bin";
		String md5sString = MD5.md5("image_" + uid + ".png");
		if (md5sString != null && !md5sString.equals(""))
		{
			avatarFileName = "";
			try
			{
				String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() +
					"/" + ZJHActivity.app.getPackageName() + "/avatars/" + md5sString.charAt(0) +
					md5sString.charAt(1) +"/" + md5sString.charAt(2) + md5sString.charAt(3);
				File file = new File(pathString);
				if(!file.exists()){			
					file.mkdirs();
				}
				avatarFileName = pathString + "/image_" + uid + ".bin";
			}
			catch (Exception e)
			{
				avatarFileName = "";
			}	
		}
		return avatarFileName;
	}
	/**
	 * Hashes only the decimal uid, so its buckets differ from getAvatarPath's. replaceAll takes a
	 * regular expression, so the dot matches any character; for example, "u1.png" becomes
	 * "u1.bin".
	 */
	public static String getAvatarPathEx(int uid,String avatar,int sex)
	{
		String avatarFileName = "";
		if(!PhoneUtil.hasSdcard())return avatarFileName;

		// 图片名称
		avatarFileName = avatar.replaceAll(".png", ".bin");
		String binFileName = avatar.replaceAll(".png", ".bin");
		String md5sString = MD5.md5("" + uid);
		if (md5sString != null && !md5sString.equals(""))
		{
			avatarFileName = "";
			try
			{
				String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() +
					"/" + ZJHActivity.app.getPackageName() + "/avatars/" + md5sString.charAt(0) +
					md5sString.charAt(1) +"/" + md5sString.charAt(2) + md5sString.charAt(3);
				File file = new File(pathString);
				if(!file.exists()){			
					file.mkdirs();
				}
				avatarFileName = pathString + "/" + binFileName;
			}
			catch (Exception e)
			{
				avatarFileName = "";
			}	
		}
		return avatarFileName;
	}

	/**
	 * Returns the full path only when the file exists; otherwise it returns the literal "noFile",
	 * which callers can test for.
	 */
	public static String getAvatarFile(int uid)
	{
		String userHeader = "noFile";
		if (hasAvatarOnSDCard(uid))
		userHeader = getAvatarPath(uid);
		return userHeader;
	}
	public static String getAvatarFileEx(int uid,String avatar,int sex)
	{
		String userHeader = "noFile";
		if (hasAvatarOnSDCardEx(uid,avatar,sex))
		userHeader = getAvatarPathEx(uid,avatar,sex);
		return userHeader;
	}

	/**
	 * True only when the file exists; the check also creates bucket directories through
	 * getAvatarPath.
	 */
	public static boolean hasAvatarOnSDCard(int uid)
	{
		boolean has = false;
		String sdheader = getAvatarPath(uid);
		if (sdheader != null && sdheader != "")
		{
			File file = new File(sdheader);
			if (file.exists())
			{
				has = true;
			}
		}
		return has;	
	}
	public static boolean hasAvatarOnSDCardEx(int uid,String avatar,int sex)
	{
		boolean has = false;
		String sdheader = getAvatarPathEx(uid,avatar,sex);
		if (sdheader != null && sdheader != "")
		{
			File file = new File(sdheader);
			if (file.exists())
			{
				has = true;
			}
		}
		return has;	
	}

	/**
	 * Passes on whatever getLine1Number returns, which may be null; an exception, such as a
	 * missing permission, gives "".
	 */
	public static String getTelNumber()
	{
		String s = "";
		try
		{
			TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			s = phoneMgr.getLine1Number();
		}
		catch (Exception e)
		{
		}
		return s;
	}
	
	public static String getPhoneDeviceType()
	{
		String s = "";
		try
		{
			s = android.os.Build.MODEL;
		}
		catch (Exception e)
		{
		}
		return s;
	}

	/**
	 * Compare the result with the SP_ constants.
	 */
	public static int getPhoneSpType()
	{
		return mSpType;
	}

	public static String getAppInterMetaStr(String name) {
		return getAppInterMetaStr(mContext, name);
	}
	
	public static int getAppInterMetaInt(String name) {
		return getAppInterMetaInt(mContext, name);
	}

	/**
	 * "0" is returned only when the package lookup fails. A missing key yields null from
	 * Bundle.getString, and only NameNotFoundException is caught, so other exceptions reach the
	 * caller.
	 */
	public static String getAppInterMetaStr(Context context, String name) {
		String value = "0";

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			value = (appInfo.metaData.getString(name));
		} catch (PackageManager.NameNotFoundException e) {
		}

		return value;
	}
	
	/**
	 * Bundle.getInt gives 0 for a missing key, the same value as the failure default.
	 */
	public static int getAppInterMetaInt(Context context, String name) {
		int value = 0;

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			value = (appInfo.metaData.getInt(name));
		} catch (PackageManager.NameNotFoundException e) {
		}

		return value;
	}
	
	/**
	 * If Wi-Fi is disabled, it is switched on and straight back off. The WifiInfo used was fetched
	 * before this toggle. Any exception, including a null manager, gives "".
	 */
	public static String getPhoneMAC()
	{
		String macAddress= "";
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
		
		try
		{
			if (wifiManager.isWifiEnabled() == false)
			{
				wifiManager.setWifiEnabled(true);
				wifiManager.setWifiEnabled(false);
			}
			
			if (wifiInfo != null)
			{
				macAddress = wifiInfo.getMacAddress();
			}
		}
		catch (Exception e)
		{
		}
		return macAddress;
	}

	/**
	 * Never returns null: a null id or an exception gives "".
	 */
	public static String getPhoneIMEI() {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "";
			}
	
		} catch (Exception e) {
		}
		return imei;
	}

	/**
	 * Tries each fallback in turn until one gives a non-empty value: getSubscriberId, the SIM
	 * operator code, a reflective dual-SIM getter, a second telephony service found through an
	 * internal factory, and a reflective SIM serial getter. The final default is "000000", so
	 * callers cannot assume the result is a subscriber id.
	 */
	public static String getPhoneIMSI() {
		String imsi = "000000";
		try {
			TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			
			// 方法1
			imsi = telMgr.getSubscriberId();
			if (imsi == null || "".equals(imsi))
				imsi = telMgr.getSimOperator();
			
			// 方法2
			Class<?>[] parameterTypes = new Class<?>[] { int.class };
			// Slot index 1 is passed to every reflective call.
			Integer simSlot = Integer.valueOf(1);
			if (imsi == null || "".equals(imsi)) {				
				try {
					Method subscriberIdMethod = telMgr.getClass().getDeclaredMethod("getSubscriberIdGemini", parameterTypes);
					subscriberIdMethod.setAccessible(true);
					imsi = (String) subscriberIdMethod.invoke(telMgr, simSlot);
				} catch (Exception e) {
					imsi = null;
				}
			}
			
			// 方法3
			if (imsi == null || "".equals(imsi)) {				
				try {   
					Class<?> c = Class.forName("com.android.internal.telephony.PhoneFactory");   
					Method m = c.getMethod("getServiceName", String.class, int.class);  
					String spreadTmService = (String) m.invoke(c, Context.TELEPHONY_SERVICE, 1);    
					TelephonyManager tm1 = (TelephonyManager)mContext.getSystemService(spreadTmService);  
					imsi = tm1.getSubscriberId();
				} catch (Exception e) {
					imsi = null;   
				}
			}
			
			// 方法4						
			if (imsi == null || "".equals(imsi)) {				
				try {
					Method simSerialNumberMethod = telMgr.getClass().getDeclaredMethod("getSimSerialNumber", parameterTypes);
					simSerialNumberMethod.setAccessible(true);
					imsi = (String) simSerialNumberMethod.invoke(telMgr, simSlot);
				} catch (Exception e) {
					imsi = null;
				}
			}
			
			if (imsi == null || "".equals(imsi))
				imsi = "000000";
		} catch (Exception e) {
			imsi = "000000";
		}
		return imsi;
	}

	/**
	 * Turns a null release string into "".
	 */
	public static String getPhoneOSVersion() {
		String result = "";
		try {
			result = android.os.Build.VERSION.RELEASE;
			if (result == null) {
				result = "";
			}
		} catch (Exception e) {
		}						
		
		return result;
	}
	
	/**
	 * Finishes the screen and then ends the whole process with exit code 0; mContext must be an
	 * Activity.
	 */
	public static void toExitGame()
	{	
		Activity activity = (Activity) mContext;
		activity.finish();
		System.exit(0);
	}

	public static void gc() 
	{
		System.gc();
	}
	
	/**
	 * freeMemory counts only free space inside the current heap, not all memory the app could
	 * still use.
	 */
	public static void showMemory()
	{ 
		Log.d("内存剩余", Runtime.getRuntime().freeMemory()+"");
	}
	
	/**
	 * Walks everything under <external storage>/<package>/, not just the avatars folder.
	 */
	public static void checkAvatarOverTime()
	{ 
		if(!PhoneUtil.hasSdcard()) return;

		try
		{
			String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ZJHActivity.app.getPackageName() + "/";
			File file = new File(pathString);			
			if(file.exists())
			{
				checkDeleteFile(file);
			}
		}catch (Exception e){}
	}
	
	/**
	 * Files go to deleteFile and empty directories are deleted. A non-empty directory is recursed
	 * into but not removed in the same pass, even if it ends up empty, so it is removed on a later
	 * run.
	 */
	public static void checkDeleteFile(File file){
		if(file.exists()){
			if(file.isFile()){
				deleteFile(file);
			}else if(file.isDirectory()){
				File files[] = file.listFiles();
				if(files == null || files.length == 0){
					file.delete();
				}else{
					for(File f : files){
						checkDeleteFile(f);
					}
				}
			}
		}
	}
	
	/**
	 * Any name containing ".png" is deleted whatever its age. Other files, such as the .bin
	 * avatars, go once 5*24*3600000 = 432,000,000 ms (five days) have passed since their last
	 * modification; that product fits in an int.
	 */
	public static void deleteFile(File file){
		if(file.getName().indexOf(".png") != -1){
			file.delete();
		}else{
			long lastTime = file.lastModified();
			long curTime = System.currentTimeMillis();
			if(curTime - lastTime >= ( 5 * 24 * 3600000)){
				file.delete();
			}
		}
	}
	
	/**
	 * Returns the APK path (sourceDir) for this package, or "" if the lookup fails.
	 */
	public static String getPackage(){
		String packaged = "";
		final int contextIncludeCode = PackageManager.GET_UNINSTALLED_PACKAGES; 

		try { 
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), contextIncludeCode); 

			if (appInfo != null) { 
				packaged = appInfo.sourceDir; 
			}  
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return packaged;
	}
}
