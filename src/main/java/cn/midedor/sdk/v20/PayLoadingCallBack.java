package cn.midedor.sdk.v20;

import cn.midedor.core.view.LoadingDialog;
import cn.midedor.sdk.v20.response.ResultChecker;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;

/**
 * 获取支付渠道回调
 */
final class PayLoadingCallBack implements NetworkAsyncTask.NetworkAsyncTaskCallBack {
    /** PayCenter对象 */
    final PayCenter center;

    PayLoadingCallBack(PayCenter center){
        this.center = center;
    }

    @Override
    public final void onFailure() {
        // The loading dialog shown in onStart is dismissed on every outcome before moving on.
        LoadingDialog.dismiss();
        PayCenter.requestPayOrder(center);
    }

    @Override
    public final void onStart() {
        LoadingDialog.showLoadingDialog(PayCenter.payParams.getActivity());
    }

    @Override
    public final void onSuccess(String result) {
        LoadingDialog.dismiss();
        // A non-success result skips the channel dialog and requests the order for the other channel,
        // the same path as a network failure.
        if (ResultChecker.isSuccess(result)){
            center.showChannelDialog();
        }else {
            PayCenter.requestPayOrder(center);
        }
    }
}
