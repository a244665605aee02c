/*
 * Handles the network request that creates a pay order. Its start, failure and each response are
 * mirrored to center.infoListener. A response with data is handed on to
 * PayCenter.executePayStrategy, and anything else ends the pay with an error code.
 */
package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.response.ApiResponse;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;
import cn.midedor.sdk.v20.view.PayDialog;

/**
 * 支付订单生成回调
 */
 final class PayRequestCallBack implements NetworkAsyncTask.NetworkAsyncTaskCallBack {
    /** PayCenter对象 */
    final PayCenter center;

    PayRequestCallBack(PayCenter center){
        this.center = center;
    }

    @Override
    public final void onFailure() {
        center.infoListener.onInfoRequestFailure();
        // A network failure is reported as a request time-out, which is kept apart from
        // COMMON_PAY_ERR. COMMON_PAY_ERR is used for a response whose ret is not "0".
        center.notifyResult(SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR);
    }

    @Override
    public final void onStart() {
        center.infoListener.onInfoRequestStart();
    }

    @Override
    public final void onSuccess(String result) {
        ApiResponse response = new ApiResponse(result);
        String ret = response.getRet();
        String data = response.getData();
        // Only ret "0" counts as success; the pay dialog closes before data goes to
        // executePayStrategy.
        if (ret.equals("0")){
            center.infoListener.onInfoRequestSuccess();
            PayDialog.dismiss();
            PayCenter.executePayStrategy(center, data);
        }else {
            center.infoListener.onInfoRequestFailure();
            center.notifyResult(SDKResultCode.COMMON_PAY_ERR);
        }
    }
}
