package cn.midedor.sdk.v20;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 支付结果回调
 */
final class PayResultListener implements OnResultListener {
    /** 回调接口 */
    private final BaseSdkManage.SdkManageCallBack callBack;
    /** 支付请求任务 */
    final PayRequestTask task;

    /**
     * 构造方法
     * @param task 支付请求任务
     * @param callBack 回调
     */
    PayResultListener(PayRequestTask task, BaseSdkManage.SdkManageCallBack callBack){
        this.task = task;
        this.callBack = callBack;
    }

    @Override
    public final void onStart(SDKResultCode code, PayRequest request) {
        // Start is forwarded unchanged; the pay state is reset only when the pay ends.
        callBack.onStart(code, request);
    }

    @Override
    public final void onSuccess(SDKResultCode code, BaseParams baseParams) {
        MLog.e(BaseSdkManage.TAG, "onPaySuccess");
        // Forwards to callBack first, then resets the pay state so the next pay can start, then toasts the player.
        callBack.onSuccess(code, "支付成功");
        BaseSdkManage.resetPayState();
        ToastUtils.showToast("购买成功，祝你游戏愉快！！");
    }

    @Override
    public final void onFailure(BaseParams baseParams, SDKResultCode code) {
        MLog.e(BaseSdkManage.TAG, "onPayFailure：" + code.getMsg());
        // The message passed on is always empty; only the code carries the reason.
        callBack.onFailure(code, "");
        BaseSdkManage.resetPayState();
        ToastUtils.showToast("购买失败，如果支付成功，请联系我们的客服！");
    }

    @Override
    public final void onCancel(BaseParams baseParams) {
        MLog.e(BaseSdkManage.TAG, "onPayCancel 支付程被用户中途取消");
        // Cancel resets the pay state like the other outcomes but shows no toast.
        callBack.onCancel();
        BaseSdkManage.resetPayState();
    }
}
