/*
 * Demo activity that initializes the SdkManage singleton, keeps its window full screen and wires
 * three buttons to pay, login and avatar-choice calls. Each call builds its own input: PayParams
 * or LoginParams through their builders, or an empty string for the avatar call. It then passes a
 * SdkManageCallBack whose four hooks are all empty, so results are not handled here. initSDK runs
 * in onCreate before any click listener is attached, so every SDK call from a button comes after
 * initialization. Activity results are forwarded to the AvatarCenter and PayCenter singletons when
 * they exist.
 */
package cn.midedor.sdk.v20.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.midedor.core.utils.PhoneInfo;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.qipai.xtddz.library.baidu.R;
import cn.midedor.sdk.v20.AvatarCenter;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.PayCenter;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import org.json.JSONObject;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ColorDrawable(0) is a fully transparent color, so the window draws no background of its
        // own, and the layout then stretches the window to fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Hides the navigation bar once at startup. The listener below puts the flags back
        // whenever the system changes visibility, for example after the user swipes the bar into
        // view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The flags used here need API 16. On older devices the listener does nothing, so
                // the bar stays visible once it has been shown.
                if (Build.VERSION.SDK_INT >= 16) {
                    int uiMode = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    // Sticky immersive mode (API 19+) lets the bars appear briefly and then hide
                    // again. Older versions fall back to low-profile mode, which only dims them.
                    if (Build.VERSION.SDK_INT >= 19)
                        uiMode |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    else
                        uiMode |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    getWindow().getDecorView().setSystemUiVisibility(uiMode);
                }
            }
        });

        // Must run before the buttons can trigger startPay, startLogin or startAvatarChoose, since
        // those go through the same singleton.
        SdkManage.getInstance().initSDK(this);

        // The layout must define all three ids; if one is missing, findViewById returns null and
        // setOnClickListener throws.
        Button pay_btn = (Button) findViewById(R.id.pay_btn);
        Button login_btn = (Button) findViewById(R.id.login_btn);
        Button avatar_btn = (Button) findViewById(R.id.avatar_btn);

        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button always passes PAY_CHANNEL_OTHER.
                pay(PayWay.PAY_CHANNEL_OTHER);
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        avatar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarChoose();
            }
        });

    }

    public void avatarChoose(){
        // Passes an empty string as the second argument. With every hook empty, the choice
        // finishes without any visible result in this activity.
        SdkManage.getInstance().startAvatarChoose(this,"", new BaseSdkManage.SdkManageCallBack() {
            @Override
            public void onSuccess(SDKResultCode sdkResultCode, String msg) {

            }

            @Override
            public void onFailure(SDKResultCode sdkResultCode, String msg) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStart(SDKResultCode sdkResultCode, Object o) {

            }
        });
    }


    /**
     * 支付接口
     */
    public void pay(PayWay payWay) {
        // All order values are plain strings. apiUrl, httpType and the client type are not set, so
        // they keep the BaseParams defaults: a null URL, POST and HttpUrlConnection.
        PayParams payParams = new PayParams.Builder(this)
                .extInfo("10000000000")
                .notifyUrl("http://pay-notify.example/api.php?action=Testpay&callbackinfo=4_-1")
                .payerId("5812222")
                .payMode("2")
                .qn("81010000")
                .reqFee("2")
                .subChannelId("0")
                .tradeName("2元优惠大礼包")
                .tradeDesc("2元优惠大礼包")
                .build();

        // The callback's hooks are empty, so success, failure, cancel and start produce no
        // reaction in the demo.
        SdkManage.getInstance().startPay(payParams, new BaseSdkManage.SdkManageCallBack() {
            @Override
            public void onSuccess(SDKResultCode sdkResultCode, String paramString) {

            }

            @Override
            public void onFailure(SDKResultCode sdkResultCode, String paramString) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStart(SDKResultCode sdkResultCode, Object o) {

            }
        });
    }

    /**
     * 登陆接口
     */
    public void login() {
        // Device details and fixed channel values are gathered into one JSON object, which is sent
        // as a single string through the login param field.
        JSONObject jsonObject = new JSONObject();
        PhoneInfo phoneInfo = PhoneUtil.getPhoneInfo(this);
        // The try block catches JSONException from put and anything thrown while building or
        // starting the login. Such a failure is only printed, and no callback hook runs.
        try {
            jsonObject.put("phonename", phoneInfo.getPhoneModel());
            jsonObject.put("phonemac", phoneInfo.getMacAddress());
            jsonObject.put("phoneimei", phoneInfo.getImei());
            jsonObject.put("phoneimsi", phoneInfo.getImsi());
            // These three values are fixed demo inputs, not read from the device.
            jsonObject.put("phonenos", "0");
            jsonObject.put("channel_id", "81016666");
            jsonObject.put("subchannel_id", "0");

            // httpType(GET) replaces the POST default from BaseParams; the network client stays at
            // its HttpUrlConnection default.
            LoginParams loginParams = new LoginParams.Builder(this)
                    .apiUrl("http://login-api.example/api.php?&ver=2.8.0")
                    .action("TianTianLogin")
                    .param(jsonObject.toString())
                    .httpType(HttpType.GET)
                    .build();

            // As with pay, all four hooks are empty, so the login result is dropped here.
            SdkManage.getInstance().startLogin(loginParams, new BaseSdkManage.SdkManageCallBack() {
                @Override
                public void onSuccess(SDKResultCode sdkResultCode, String msg) {

                }

                @Override
                public void onFailure(SDKResultCode sdkResultCode, String msg) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onStart(SDKResultCode sdkResultCode, Object o) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both centers may see the same requestCode; each singleton is asked separately, and
        // either one may be absent.
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when an AvatarCenter instance exists.
        AvatarCenter avatarCenter = AvatarCenter.getInstance();
        if(avatarCenter != null){
            avatarCenter.onActivityResult(requestCode,resultCode,data);
        }
        // Results of a pay channel (UnionPay and the like) go to the running pay, if any.
        if(PayCenter.getInstance() != null){
            PayCenter.getInstance().onActivityResult(requestCode,resultCode,data);
        }
    }
}
