/*
 * Demo activity that drives the push wrapper from its own lifecycle: it registers in onCreate,
 * reads a clicked notification's custom content in onResume, reports stopping in onPause and
 * forwards new intents. Since onCreate hands this activity to initSDK, every later call acts on
 * it.
 */
package cn.midedor.push.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.midedor.push.XTPushConter;
import cn.midedor.qipai.push.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /**
         * 1.初始化SDK
         */
        XTPushConter.getInstance().initSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 2.onResume点击通知是否打开
         */
        String customContent = XTPushConter.getInstance().onActivityStarted();
        TextUtils.isEmpty(customContent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 3.onPause
         */
        XTPushConter.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 4.onDestroy
         */
        XTPushConter.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent runs before the next onResume, so forwarding here lets onActivityStarted see
        // the intent that reopened the activity.
        super.onNewIntent(intent);
        /**
         * 5.onNewIntent
         */
        XTPushConter.getInstance().onNewIntent(intent);
    }
}
