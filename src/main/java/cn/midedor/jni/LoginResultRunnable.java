/*
 * Runnable that converts a login SDK return code into the code the native hall expects and
 * delivers it through LoginSdk.onLoginResult. It is posted to the GL thread.
 */
package cn.midedor.jni;

class LoginResultRunnable implements Runnable{

	public LoginResultRunnable(LoginListener listener,int retcode, String msg){
		this.retcode = retcode;
		this.msg = msg;
	}
	private final int retcode;
	private final String msg;
	@Override
	public void run() {
		// Code 200 (success) becomes 3, -3 passes through unchanged, and every other code becomes
		// 1.
		if (retcode == 200) {
			LoginSdk.onLoginResult(3, msg);
		} else if (retcode == -3) {
			LoginSdk.onLoginResult(-3, msg);
		} else {
			LoginSdk.onLoginResult(1, msg);
		}
	}
}
