/*
 * Callback interface that receives an SDK result message together with its result code.
 */
package cn.midedor.sdk.v20.callback;

import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * sdk回调
 */
public interface CallBack {
    void onCallBack(String msg, SDKResultCode resultCode);
}
