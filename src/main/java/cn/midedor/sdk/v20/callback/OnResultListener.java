package cn.midedor.sdk.v20.callback;

import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * Note the argument order differs: onSuccess takes the code first, onFailure takes the params
 * first.
 */
public interface OnResultListener {
    /**
     * 调用成功回调
     *
     * @see SDKResultCode
     * @see BaseParams
     */
    void onSuccess(SDKResultCode sdkResultCode, BaseParams baseParams);

    /**
     * 调用失败回调
     *
     * @see SDKResultCode
     * @see BaseParams
     */
    void onFailure(BaseParams baseParams, SDKResultCode sdkResultCode);

    /**
     * 取消回调
     */
    void onCancel(BaseParams baseParams);

    /**
     * 开始回调
     *
     * @see SDKResultCode
     * @see PayRequest
     */
    void onStart(SDKResultCode sdkResultCode, PayRequest payRequest);
}
