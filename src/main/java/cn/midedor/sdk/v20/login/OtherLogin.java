/*
 * Third-party login strategy that reports success at once, passing the message from the login
 * parameters to the callback.
 */
package cn.midedor.sdk.v20.login;

import android.util.Log;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;

public class OtherLogin extends BaseLoginStrategy {

    public OtherLogin(LoginParams loginParams, CallBack callBack) {
        super(loginParams, callBack);
    }

    @Override
    public void doLogin() {
        Log.e("LoginImpl", "第三方登陆具体实现");
        // 第三方登录成功，把 msg 交给登录中心，由它向 apiUrl 发起登录请求
        mCallBack.onCallBack(mLoginParams.getMsg(), SDKResultCode.LOGIN_SUCCESS);
    }
}
