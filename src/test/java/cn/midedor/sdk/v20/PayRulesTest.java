/*
 * Tests pay rules that need no server. It covers how PayCenter.onActivityResult turns a pay
 * channel page's result into a callback, how ResultChecker and ApiResponse read server replies,
 * and how PayRequestDataUtil builds the signed string and the request body. Each case is fed in
 * directly and its output compared with a fixed string.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.midedor.core.encrypt.MD5;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.response.ApiResponse;
import cn.midedor.sdk.v20.response.ResultChecker;
import cn.midedor.sdk.v20.util.PayRequestDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /** What a running pay reports when a pay channel's page returns this result to the activity. */
    private static String outcome(String key, String value) {
        // Outcomes are kept as code names or "cancel" and joined with commas, so a pay that
        // reports nothing gives "".
        List<String> heard = new ArrayList<>();
        // Params built with no activity are enough, because only the result handling runs.
        PayCenter center = PayCenter.newInstance(new PayParams.Builder(null).build());
        center.resultListener = new OnResultListener() {
            public void onSuccess(SDKResultCode code, BaseParams params) { heard.add(code.name()); }
            public void onFailure(BaseParams params, SDKResultCode code) { heard.add(code.name()); }
            public void onCancel(BaseParams params) { heard.add("cancel"); }
            // onStart records nothing, so only the final outcome shows.
            public void onStart(SDKResultCode code, PayRequest request) { }
        };
        // Request code 10 and result code -1, which is Activity.RESULT_OK; a null key sends a null
        // data intent.
        center.onActivityResult(10, -1, key == null ? null : new Intent().putExtra(key, value));
        return String.join(",", heard);
    }

    @Test
    public void aChannelsPageResultEndsThePay() {
        assertEquals("COMMON_PAY_OK", outcome("pay_result", "SUCCESS"));
        assertEquals("cancel", outcome("pay_result", "cancel"));
        assertEquals("COMMON_PAY_ERR", outcome("pay_result", "fail"));
        assertEquals("COMMON_PAY_OK", outcome("respCode", "00"));
        assertEquals("cancel", outcome("respCode", "02"));
        assertEquals("COMMON_PAY_ERR", outcome("respCode", "01"));
        assertEquals("COMMON_PAY_ERR", outcome("respCode", "03"));
        // A missing data intent reports nothing, which leaves the pay running.
        assertEquals("", outcome(null, null));
    }

    @Test
    public void serverRepliesAreReadFromTheirData() throws Exception {
        // Only the fields inside data count: ret must be 0 and type must be "1". A ret at the top
        // level, a wrong type, or text that is not JSON all give false.
        assertTrue(ResultChecker.isSuccess("{\"data\":{\"ret\":0,\"type\":\"1\"}}"));
        assertFalse(ResultChecker.isSuccess("{\"data\":{\"ret\":\"0\",\"type\":\"0\"}}"));
        assertFalse(ResultChecker.isSuccess("{\"data\":{\"ret\":\"1\",\"type\":\"1\"}}"));
        assertFalse(ResultChecker.isSuccess("{\"ret\":\"0\",\"type\":\"1\"}"));
        assertFalse(ResultChecker.isSuccess("<html>"));

        // getRet reads the ret inside data rather than the outer one, so "1" outside and "0"
        // inside gives "0". Without data the ret is "", and text that is not JSON gives an empty
        // data string.
        ApiResponse response = new ApiResponse("{\"ret\":\"1\",\"data\":{\"ret\":\"0\",\"tn\":\"42\"}}");
        assertEquals("0", response.getRet());
        assertEquals("42", new JSONObject(response.getData()).getString("tn"));
        assertEquals("", new ApiResponse("{\"ret\":\"0\"}").getRet());
        assertEquals("", new ApiResponse("<html>").getData());
    }

    @Test
    public void ordersAreSignedOverTheirSortedFields() throws Exception {
        // Checks that MD5.md5 returns the lowercase hex digest, against a fixed known value.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
        PayRequest request = new PayRequest();
        request.setTradeId("T1");
        request.setPartnerId("20001");
        request.setTradeName("礼包");
        request.setTradeDesc("d");
        request.setReqFee("2");
        request.setQn("q");
        request.setNotifyUrl("http://n");
        request.setAppId("10086");
        request.setImei("not signed");
        // Fields are joined as key=value in sorted key order with &, and the sign key comes last.
        // imei is left out, payerId shows as 0 although it was never set, and extInfo is absent
        // while unset.
        assertEquals("appId=10086&notifyUrl=http://n&partnerId=20001&payerId=0&qn=q&reqFee=2&tradeDesc=d"
                + "&tradeId=T1&tradeName=礼包&YOUR_SIGN_KEY", PayRequestDataUtil.getSignData(request.toSignMap()));
        request.setExtInfo("x");
        // Once set, extInfo sorts directly after appId.
        assertTrue(PayRequestDataUtil.getSignData(request.toSignMap()).startsWith("appId=10086&extInfo=x&notifyUrl="));

        // TreeMap keeps the keys sorted, which the signature depends on.
        Map<String, String> fields = new TreeMap<>(Map.of("requestId", "7", "reqBody", "b", "channelId", "c",
                "a", "1", "empty", ""));
        // The sign covers the client key plus requestId, then the sorted fields minus empty
        // values, reqBody and channelId, then the SDK key plus requestId again; that leaves a=1
        // and requestId=7 here.
        JSONObject body = new JSONObject(PayRequestDataUtil.computeReqBody(fields));
        assertEquals("7", body.getString("requestId"));
        assertEquals("YOUR_PAYMENT_CLIENT_KEY7", body.getString("appKey"));
        assertEquals(MD5.md5("YOUR_PAYMENT_CLIENT_KEY7a=1requestId=7YOUR_PAYMENT_SDK_KEY7"), body.getString("sign"));
        // An empty map gives an empty string rather than a JSON body.
        assertEquals("", PayRequestDataUtil.computeReqBody(new TreeMap<>()));
    }
}
