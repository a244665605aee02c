package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 登录结果回调
 */
final class LoginResultCallBack implements CallBack {
    /** LoginCenter对象 */
    final LoginCenter center;

    LoginResultCallBack(LoginCenter center){
        this.center = center;
    }

    @Override
    public final void onCallBack(String msg, SDKResultCode code) {
        // Only LOGIN_SUCCESS goes on to send msg in the login request; any other code is reported
        // straight back.
        if (code == SDKResultCode.LOGIN_SUCCESS){
            LoginCenter.requestLogin(center, msg);
        }else {
            center.notifyResult(code);
        }
    }
}
