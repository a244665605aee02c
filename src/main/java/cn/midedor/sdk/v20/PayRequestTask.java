package cn.midedor.sdk.v20;

import cn.midedor.sdk.v20.entity.PayParams;

/**
 * 支付请求工作任务
 */
final class PayRequestTask implements Runnable {
    /** SdkManage对象 */
    final BaseSdkManage manage;
    /** 回调接口 */
    private final BaseSdkManage.SdkManageCallBack callBack;
    /** 所需参数 */
    private final PayParams params;
    /** 支付策略类 */
    private final Class targetClass;

    /**
     * 构造方法
     * @param manage SdkManage对象
     * @param params 参数
     * @param targetClass 支付策略类
     * @param callBack 回调
     */
    PayRequestTask(BaseSdkManage manage, PayParams params, Class targetClass, BaseSdkManage.SdkManageCallBack callBack){
        this.manage = manage;
        this.params = params;
        this.targetClass = targetClass;
        this.callBack = callBack;
    }

    @Override
    public final void run(){
        // Runs in order: build a PayCenter from params, check params and network (a failed check
        // reports at once and drops the center), then request pay info through manage; every
        // result reaches callBack through a PayResultListener.
        PayCenter center = PayCenter.newInstance(params);
        center.toPay(new PayResultListener(this, callBack), targetClass);
        if (PayCenter.getInstance() == center) {
            center.requestPayInfo(manage);
        }
    }
}
