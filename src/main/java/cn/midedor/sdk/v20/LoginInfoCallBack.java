/*
 * Turns the outcome of the login-info network request into events on the shared LoginCenter. The
 * start, failure and success of the request each go to center.infoListener. Success reports
 * LOGIN_SUCCESS and failure reports LOGIN_FAILURE.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;

/**
 * 登录数据回调
 */
final class LoginInfoCallBack implements NetworkAsyncTask.NetworkAsyncTaskCallBack {
    /** LoginCenter对象 */
    final LoginCenter center;

    LoginInfoCallBack(LoginCenter center){
        this.center = center;
    }

    @Override
    public final void onFailure() {
        center.infoListener.onInfoRequestFailure();
        center.notifyResult(SDKResultCode.LOGIN_FAILURE);
    }

    @Override
    public final void onStart() {
        center.infoListener.onInfoRequestStart();
    }

    @Override
    public final void onSuccess(String result) {
        // The result is stored before notifyResult so that listeners reading center.params see the
        // new login info.
        center.params.setResultInfo(result);
        center.infoListener.onInfoRequestSuccess();
        center.notifyResult(SDKResultCode.LOGIN_SUCCESS);
    }
}
