/*
 * Runs one payment at a time through a single shared instance and the static payParams.
 * newInstance fills the params from the properties file. toPay stores the result listener and
 * strategy class and checks the activity and network. requestPayInfo either queries the pay switch
 * service for PAY_CHANNEL_OTHER or shows PayDialog. requestPayOrder builds, signs and posts a
 * PayRequest, and executePayStrategy runs the channel strategy for given pay info. Every outcome
 * ends in notifyResult, which reports to resultListener and clears both params and instance, so
 * toPay must have set the listener first.
 */
package cn.midedor.sdk.v20;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.midedor.core.encrypt.MD5;
import cn.midedor.core.entity.PropertiesInfo;
import cn.midedor.core.utils.PhoneInfo;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.core.utils.PropertiesUtils;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.entity.PaySwitchRequest;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.PayExecutor;
import cn.midedor.sdk.v20.pay.strategy.AliPayH5PayStrategy;
import cn.midedor.sdk.v20.pay.strategy.AliPayStrategy;
import cn.midedor.sdk.v20.pay.strategy.UnionPayStrategy;
import cn.midedor.sdk.v20.pay.strategy.WeChatH5PayStrategy;
import cn.midedor.sdk.v20.util.NetworkUtil;
import cn.midedor.sdk.v20.util.PayRequestDataUtil;
import cn.midedor.sdk.v20.view.PayDialog;

/**
 * 支付中心
 * <p>主要处理支付相关业务，包括生成加密后的订单以及根据渠道类型，选择不同的渠道支付策略来处理支付</p>
 *
 * @see cn.midedor.sdk.v20.pay
 */
public class PayCenter {

	/**
	 * 日志标签
	 */
	private static String TAG = "PayCenter";

	/**
	 * 支付中心实例对象
	 */
	private static PayCenter instance;

	/**
	 * 支付中心的入参
	 */
	static PayParams payParams;

	/**
	 * 支付中心构造函数
	 * <p>在初始化时会自动填上配置文件中的 appId、partnerId、version、payServiceHost</p>
	 *
	 * @param params 支付参数
	 */
	private PayCenter(PayParams params) {
		// 获取配置文件里的属性
		PropertiesInfo propertiesInfo = PropertiesUtils.getPropertiesInfo();
		// 设置 appId
		params.setAppId(propertiesInfo.getAppId());
		// 设置 partnerId
		params.setPartnerId(propertiesInfo.getPartnerId());
		// 设置 version
		params.setVersion(propertiesInfo.getVersion());
		// 设置 payServiceHost
		params.setPayServiceHost(propertiesInfo.getPayServiceHost());
		// The params are stored statically, so creating a new PayCenter replaces whatever payment
		// was in progress.
		PayCenter.payParams = params;
	}

	/**
	 * 通知支付中心的处理结果，内部暴露给各方支付渠道的接口
	 *
	 * @param rc 支付结果码
	 */
	final void notifyResult(SDKResultCode rc) {
		// 关闭支付渠道选择框
		PayDialog.dismiss();
		// After the first result clears payParams, later calls do nothing, so the listener gets
		// only one result per payment.
		if (payParams != null) {
			// Only COMMON_PAY_OK counts as success and only COMMON_USER_CANCEL_ERR as cancel. Any
			// other code, including the network and strategy errors raised in this class, goes to
			// onFailure.
			switch (rc) {
				case COMMON_PAY_OK:
					resultListener.onSuccess(rc, payParams);
					break;
				case COMMON_USER_CANCEL_ERR: // 取消支付
					resultListener.onCancel(payParams);
					break;
				default: // 其余的支付失败情况
					resultListener.onFailure(payParams, rc);
					break;
			}
			if (payParams != null) {
				// Clearing both makes getInstance return null until newInstance is called for the
				// next payment.
				payParams = null;
				// 注意：要将支付中心实例对象销毁
				instance = null;
			}
		}
	}

	/**
	 * 展示支付选择列表 PayDialog
	 *
	 * @see PayDialog
	 */
	final void showChannelDialog() {
		// 展示 PayDialog
		PayDialog.show(payParams, new PayWayCallBack(this));
	}

	/**
	 * 根据支付方式选择对应的支付策略并执行支付
	 * <p>其它支付方式使用 toPay 传入的支付策略类</p>
	 *
	 * @param center  支付中心
	 * @param payInfo 支付信息
	 */
	static void executePayStrategy(PayCenter center, String payInfo) {
		// Reads the static payParams, which must be set; center supplies only the callback target
		// and the strategy class.
		PayWay payWay = payParams.getPayWay();
		PayCenterCallBack callBack = new PayCenterCallBack(center);
		PayExecutor context;
		switch (payWay) {
			case PAY_CHANNEL_ALIPAY:
				context = new PayExecutor(new AliPayStrategy(payParams, payInfo, callBack));
				break;
			case PAY_CHANNEL_ALIH5:
				context = new PayExecutor(new AliPayH5PayStrategy(payParams, payInfo, callBack));
				break;
			case PAY_CHANNEL_UPPAY:
				context = new PayExecutor(new UnionPayStrategy(payParams, payInfo, callBack));
				break;
			case PAY_CHANNEL_WXH5PAY:
				context = new PayExecutor(new WeChatH5PayStrategy(payParams, payInfo, callBack));
				break;
			default:
				try {
					// For any other pay way, the class passed to toPay needs a public (PayParams,
					// String, CallBack) constructor. If the class is null, the constructor is
					// missing or it throws, the payment ends as COMMON_PAY_ERR and nothing
					// executes.
					BasePayStrategy strategy = center.strategyClass.getConstructor(PayParams.class,
							String.class, CallBack.class).newInstance(payParams, payInfo, callBack);
					context = new PayExecutor(strategy);
				} catch (Exception e) {
					e.printStackTrace();
					center.notifyResult(SDKResultCode.COMMON_PAY_ERR);
					return;
				}
				break;
		}
		context.execute();
	}

	/**
	 * 生成签名后的订单并提交到支付服务
	 *
	 * @param center 支付中心
	 */
	static void requestPayOrder(PayCenter center) {
		// Order fields come from payParams and device details from PhoneUtil. The sign is computed
		// only after every other field except reqBody is set, so new fields must be set before
		// that step.
		PayParams params = PayCenter.payParams;
		// 获得手机信息
		PhoneInfo phoneInfo = PhoneUtil.getPhoneInfo(params.getActivity());
		PayRequest request = new PayRequest();
		request.setAppId(params.getAppId());
		request.setChannelId(String.valueOf(params.getPayWay().getPayChannelId()));
		request.setExtInfo(params.getExtInfo());
		request.setNotifyUrl(params.getNotifyUrl());
		request.setPartnerId(params.getPartnerId());
		request.setPayerId(params.getPayerId());
		request.setPayMode(params.getPayMode());
		request.setQn(params.getQn());
		request.setReqFee(params.getReqFee());
		request.setSubChannelId(params.getSubChannelId());
		request.setTradeDesc(params.getTradeDesc());
		request.setTradeName(params.getTradeName());
		request.setProductId(params.getProductId());
		request.setApkVersion(phoneInfo.getApkVersion());
		request.setImei(phoneInfo.getImei());
		request.setImsi(phoneInfo.getImsi());
		request.setLine1Number(phoneInfo.getLine1Number());
		request.setMacAddress(phoneInfo.getMacAddress());
		request.setPhoneModel(phoneInfo.getPhoneModel());
		request.setSimSerialNumber(phoneInfo.getSimSerialNumber());
		request.setSpType(String.valueOf(phoneInfo.getSpType()));
		// 交易号：当前时间加随机数
		request.setTradeId(String.valueOf(System.currentTimeMillis()) + Double.toString(Math.random() * 1E06));
		request.setRequestId(String.valueOf(System.currentTimeMillis()));
		request.setVersion(params.getVersion());
		request.setInvoice("");
		request.setUid(params.getUid());
		request.setSignType("md5");
		request.setSign(MD5.md5(PayRequestDataUtil.getSignData(request.toSignMap())));
		request.setReqBody(PayRequestDataUtil.computeReqBody(request.toMap()));
		// onStart fires with COMMON_PAY_OK and the full request before anything is sent, so the
		// listener sees the order even if the request later fails.
		center.resultListener.onStart(SDKResultCode.COMMON_PAY_OK, request);
		PayRequestCallBack callBack = new PayRequestCallBack(center);
		// The reply is handled by PayRequestCallBack on a NetworkAsyncTask, and this method
		// returns before any result is known.
		new NetworkAsyncTask(PayCenter.payParams, request.toMap(), callBack)
				.execute(PayCenter.payParams.getPayServiceHost()
						+ "/xtgamespay/service/fastProcess/");
	}

	/**
	 * 确认支付中心实例存在，否则无法使用 SDK 后续的功能
	 *
	 * @return 返回 PayCenter 实例对象，为空则说明 SDK 还没有激活
	 * @see PayCenter
	 */
	public static PayCenter getInstance() {
		// Null before newInstance and again after notifyResult has finished a payment.
		return instance;
	}

	/**
	 * 支付中心实例化
	 *
	 * @return 返回 PayCenter 实例对象
	 * @see PayCenter
	 */
	public static PayCenter newInstance(PayParams params) {
		// A null params leaves the existing instance in place and returns it, which may itself be
		// null.
		if (params != null) { // 唯一的 PayCenter 实例
			instance = new PayCenter(params);
		}
		return instance;
	}

	/**
	 * 判断支付回调结果
	 * <p>成功为 success；失败为 fail；取消为 cancel</p>
	 * <p>没有 pay_result 时按 respCode 判断：00 成功，02 取消，01、03 失败；两者都没有时不通知</p>
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent reports nothing and leaves the payment open.
		if (data != null) {
			// 支付结果，分别是成功、失败、取消
			String paySuccess = "success";
			String payCancel = "cancel";
			String payFailed = "fail";

			String result = data.getStringExtra("pay_result");
			if (!TextUtils.isEmpty(result)) {
				// pay_result is compared without regard to case, so "SUCCESS" also counts. A value
				// other than success, cancel or fail reports nothing.
				if (result.equalsIgnoreCase(paySuccess)) { // 成功
					notifyResult(SDKResultCode.COMMON_PAY_OK);
				} else {
					if (result.equalsIgnoreCase(payCancel)) { // 取消
						notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
					}
					if (result.equalsIgnoreCase(payFailed)) { // 失败
						notifyResult(SDKResultCode.COMMON_PAY_ERR);
					}
				}
			} else { // 按 respCode 判断的回调结果
				// respCode is compared exactly; any other value leaves the payment unreported.
				String respCode = data.getStringExtra("respCode");
				if ("00".equals(respCode)) { // 成功
					notifyResult(SDKResultCode.COMMON_PAY_OK);
				}
				if ("02".equals(respCode)) { // 取消
					notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
				}
				if ("01".equals(respCode)) { // 失败
					notifyResult(SDKResultCode.COMMON_PAY_ERR);
				}
				if ("03".equals(respCode)) { // 失败
					notifyResult(SDKResultCode.COMMON_PAY_ERR);
				}
			}
		}
	}

	/**
	 * 信息请求监听
	 */
	OnInfoRequestListener infoListener;

	/**
	 * 请求支付中心的支付信息
	 * <p>如果是其它支付方式，则向支付服务请求支付开关信息</p>
	 * <p>否则直接展示支付渠道选择列表</p>
	 *
	 * @param _infoLisenter 信息请求监听
	 */
	public PayCenter requestPayInfo(OnInfoRequestListener _infoLisenter) {
		// 信息请求监听
		this.infoListener = _infoLisenter;
		// 支付方式为其它支付方式
		if (PayWay.PAY_CHANNEL_OTHER == payParams.getPayWay()) {
			// 获得支付参数
			PayParams params = payParams;

			// 获得手机信息
			PhoneInfo pi = PhoneUtil.getPhoneInfo(params.getActivity());

			// 支付开关请求
			PaySwitchRequest request = new PaySwitchRequest();

			// App 编号
			request.setAppId(params.getAppId());
			// 支付渠道编号
			request.setChannelId(String.valueOf(params.getPayWay().getPayChannelId()));
			// 渠道参数
			request.setExtInfo(params.getExtInfo());
			// These fields are copied as in requestPayOrder, but the version below is read from
			// the property file rather than from payParams.
			request.setPartnerId(params.getPartnerId());
			request.setQn(params.getQn());
			request.setSubChannelId(params.getSubChannelId());
			request.setTradeName(params.getTradeName());
			request.setApkVersion(pi.getApkVersion());
			request.setImei(pi.getImei());
			request.setImsi(pi.getImsi());
			request.setMacAddress(pi.getMacAddress());
			request.setPhoneModel(pi.getPhoneModel());
			// 版本号
			request.setVersion(PropertiesUtils.getProperty("version"));
			// 支付者 ID
			request.setPayerId(params.getPayerId());

			// The switch request is sent as its toSignMap, and its reply is handled by
			// PayLoadingCallBack.
			PayLoadingCallBack callBack = new PayLoadingCallBack(this);

			// 请求 paySwitch
			new NetworkAsyncTask(PayCenter.payParams, request.toSignMap(), callBack)
					.execute(PayCenter.payParams.getPayServiceHost()
							+ "/service/paySwitch/");
		} else {
			// 显示渠道选择列表
			showChannelDialog();
		}
		// Returns this so a caller can chain toPay after requestPayInfo.
		return this;
	}

	/**
	 * 支付监听
	 */
	OnResultListener resultListener;

	/**
	 * 支付中心支付入口
	 * <p>保存支付监听与支付策略，并检查支付参数与网络状态</p>
	 *
	 * @param _resultListener 支付监听
	 * @param clazz           支付策略
	 */
	public void toPay(OnResultListener _resultListener, Class<? extends BasePayStrategy> clazz) { // clazz 是 BasePayStrategy 的子类
		// 支付监听
		resultListener = _resultListener;
		// 支付策略类
		strategyClass = clazz;
		// 非空判断
		if (payParams.getActivity() == null) {
			// payParams must not be null here. A missing activity and a lost connection both end
			// the payment through notifyResult; when both checks pass, toPay only stores the
			// listener and strategy class.
			Log.e(TAG, "====>请正确设置支付参数");
			notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
		} else if (!NetworkUtil.isNetworkConnected(payParams.getActivity())) {
			notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
		}
	}

	/**
	 * 其它支付方式使用的支付策略类
	 */
	Class<? extends BasePayStrategy> strategyClass;
}
