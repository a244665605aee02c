/*
 * Delivers one login result code to center.resultListener, choosing onSuccess, onCancel or
 * onFailure by the code.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 结果返回
 */
final class ResultDispatcher implements Runnable {
    /** LoginCenter对象 */
    final LoginCenter center;
    /** 返回码 */
    private final SDKResultCode code;

    ResultDispatcher(LoginCenter center, SDKResultCode code){
        this.center = center;
        this.code = code;
    }

    @Override
    public final void run(){
        // LOGIN_SUCCESS and CHANGE_ACCOUNT_SUCCESS go to onSuccess, LOGIN_CANCEL to onCancel;
        // every listener receives the same center.params.
        switch (code){
            case LOGIN_SUCCESS:
                center.resultListener.onSuccess(code, center.params);
                break;

            // A cancel carries no code, so the listener gets only the params.
            case LOGIN_CANCEL:
                center.resultListener.onCancel(center.params);
                break;

            case CHANGE_ACCOUNT_SUCCESS:
                center.resultListener.onSuccess(code, center.params);
                break;

            // This case gets the same onFailure call as the default branch. Any code not listed,
            // such as LOGIN_FAILURE, also ends in onFailure with the code passed on unchanged.
            case CHANGE_ACCOUNT_FAILURE:
                center.resultListener.onFailure(center.params, code);
                break;

            default:
                center.resultListener.onFailure(center.params, code);
                break;
         }
    }
}
