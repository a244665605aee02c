/*
 * Base for login methods, which keeps the parameters, the callback and the Activity that a
 * concrete doLogin needs.
 */
package cn.midedor.sdk.v20.login;

import android.app.Activity;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.LoginParams;

public abstract class BaseLoginStrategy {

    protected LoginParams mLoginParams;

    protected CallBack mCallBack;

    protected Activity mContext;

    public BaseLoginStrategy(LoginParams loginParams, CallBack callBack) {
        this.mLoginParams = loginParams;
        this.mCallBack = callBack;
        // The Activity is read from loginParams at construction, so loginParams must be non-null
        // and already carry the Activity when a strategy is created.
        this.mContext = loginParams.getActivity();
    }

    public abstract void doLogin();

}
