/*
 * Checks pay strategy rules with no network: how AliPayStrategy.AliPayResult splits a result
 * string and maps its status to a message, that doPay on an order string "{}" reports one error
 * code, and how WeChatH5CallBack turns an order query reply and its query code into a pay result.
 */
package cn.midedor.sdk.v20.pay.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyRulesTest {
    private final List<SDKResultCode> heard = new ArrayList<>();
    /**
     * Keeps only each report's result code, in order.
     */
    private final CallBack callBack = (msg, code) -> heard.add(code);
    private final PayParams params = new PayParams.Builder(null).build();

    @Test
    public void alipayResultsAreParsedAndAnOrderWithoutUrlFails() {
        AliPayStrategy alipay = new AliPayStrategy(params, "{}", callBack);
        // Each part is key={value}, split on ';'; the braces are stripped, while the result value
        // keeps its inner quotes and '&'.
        String text = "resultStatus={9000};memo={处理成功};result={success=\"true\"&sign=\"x\"}";
        AliPayStrategy.AliPayResult result = alipay.new AliPayResult(text);
        assertEquals("9000", result.resultStatus);
        assertEquals("处理成功", result.memo);
        assertEquals("success=\"true\"&sign=\"x\"", result.result);
        assertEquals("操作成功", result.message);
        assertEquals(text, result.toString());
        // An unknown status such as 1234 still gets the generic failure message.
        assertEquals("支付失败", alipay.new AliPayResult("resultStatus={1234}").message);
        // Text with no key={value} part leaves resultStatus null.
        assertNull(alipay.new AliPayResult("garbage").resultStatus);

        alipay.doPay();
        // The order string carries no fields, so doPay reports ALI_PAY_OTHER_ERR, and only once.
        assertEquals(List.of(SDKResultCode.ALI_PAY_OTHER_ERR), heard);
    }

    /** What the WeChat H5 pay reports for an order query that ended with this code. */
    private SDKResultCode weChat(String orderCode, SDKResultCode queryCode) {
        // Cleared so each call returns its own first report; get(0) throws when nothing was
        // reported.
        heard.clear();
        new WeChatH5CallBack(new WeChatH5PayStrategy(params, "", callBack))
                .onCallBack("{\"data\":{\"ret\":\"0\",\"code\":\"" + orderCode + "\",\"msg\":\"m\"}}", queryCode);
        return heard.get(0);
    }

    @Test
    public void weChatOrderCodesMapToPayResults() {
        assertEquals(SDKResultCode.COMMON_PAY_OK, weChat("00", SDKResultCode.COMMON_PAY_OK));
        // Even with a successful query, order code 01 maps to a user cancel, while 02, 03 and an
        // unknown code such as 99 map to a pay error.
        assertEquals(SDKResultCode.COMMON_USER_CANCEL_ERR, weChat("01", SDKResultCode.COMMON_PAY_OK));
        assertEquals(SDKResultCode.COMMON_PAY_ERR, weChat("02", SDKResultCode.COMMON_PAY_OK));
        assertEquals(SDKResultCode.COMMON_PAY_ERR, weChat("03", SDKResultCode.COMMON_PAY_OK));
        assertEquals(SDKResultCode.COMMON_PAY_ERR, weChat("99", SDKResultCode.COMMON_PAY_OK));
        // A query code other than COMMON_PAY_OK is passed through whatever the order code says.
        assertEquals(SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR, weChat("00", SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR));
    }
}
