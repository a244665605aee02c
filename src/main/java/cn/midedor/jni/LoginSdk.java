/*
 * Bridges Lua login requests to a pluggable LoginSdkImp and sends the results back through native
 * callbacks. setLoginSdkImp must be called first; otherwise every request answers -1 "not find
 * implement". login and loginWithType run the implementation on the UI thread. Their results go
 * through LoginResultRunnable on the GL thread, so the native side always hears back on its own
 * thread. host and msg are static and keep the last request.
 */
package cn.midedor.jni;

import android.util.Log;

import cn.midedor.zjh.ZJHActivity;

public class LoginSdk{

	// hall luaFunction
	public static native void onLoginResult(int retcode,String msg);
	public static native void onChangeAccountResult(int retcode,String msg);
	public static native void restartGame();
	
	public static String host;
	public static String msg;
	
	public static void setLoginSdkImp(LoginSdkImp p){
		m_imp = p;
	}
	private static boolean isInitLoginSDK = false;
	
	public static void setIsInitLoginSDK(boolean isInitLoginSDK){
		LoginSdk.isInitLoginSDK = isInitLoginSDK;
	}
	
	// called by lua
	public static void login(final String host,final String msg){
		
		LoginSdk.host = host;
		LoginSdk.msg = msg;
		
		// Once setIsInitLoginSDK(true) has been called, login only records host and msg and
		// returns without calling the implementation. loginWithType does not check this flag.
		if (isInitLoginSDK) {//防止重复登录
			return;
		}

		if(m_imp == null){
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					onLoginResult(-1,"not find implement");
				}
			};

			// The native callback is posted to the GL thread rather than called on the Lua
			// caller's stack.
			ZJHActivity.app.runOnGLThread(runnable);
			Log.v("loginSdk","not find implement");
		}else{
			Log.v("loginSdk","begin login");
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					m_imp.login(msg,new LoginListener(){
						@Override
						public void onResult(int ret, String play) {

							Runnable r = new LoginResultRunnable(this,ret,play);
							ZJHActivity.app.runOnGLThread(r);
						}	
					});
				}
			};
			// The implementation runs on the UI thread. Its result is re-posted to the GL thread
			// after the return code is mapped by LoginResultRunnable.
			ZJHActivity.app.runOnUiThread(runnable);
		}
	}
	public static void loginWithType(final String host,final String msg, final int type){
		LoginSdk.host = host;
		if(m_imp == null){
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					onLoginResult(-1,"not find implement");
				}
			};

			ZJHActivity.app.runOnGLThread(runnable);
			Log.v("loginSdk","not find implement");
		}else{
			Log.v("loginSdk","begin login");
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					m_imp.loginWithType(msg, type, new LoginListener(){
						@Override
						public void onResult(int ret, String play) {

							Runnable r = new LoginResultRunnable(this,ret,play);
							ZJHActivity.app.runOnGLThread(r);
						}	
					});
				}
			};
			ZJHActivity.app.runOnUiThread(runnable);
		}
	}


	public static void changeAccount(final String msg){
		
		if(m_imp == null){
			Runnable r = new Runnable() {
				@Override
				public void run() {
					onChangeAccountResult(-1,"not find implement");
				}
			};
			ZJHActivity.app.runOnGLThread(r);
		}else{
			// Unlike login, the implementation is called on the current thread. Its ret value
			// reaches onChangeAccountResult unmapped.
			m_imp.changeAccount(msg,new ChangeAccountListener(){
				@Override
				public void onResult(final int ret, final String play) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							onChangeAccountResult(ret,play);
						}
					};
					ZJHActivity.app.runOnGLThread(r);
				}
			});
		}
	}
	static LoginSdkImp m_imp = null;
}
