/*
 * Three login entry points, each reporting back through a listener. ZJHActivity.GameLogin
 * implements all three by forwarding to one shared routine.
 */
package cn.midedor.jni;

/**
 * 游戏登录的实现，由游戏的 Activity 交给 LoginSdk.setLoginSdkImp
 */
public interface LoginSdkImp {

    void login(String msg, LoginListener listener);

    void loginWithType(String msg, int type, LoginListener listener);

    void changeAccount(String msg, ChangeAccountListener listener);
}
