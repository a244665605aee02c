/*
 * Demo activity showing the required wiring: analytics is initialised once in onCreate, and every
 * resume and pause is forwarded to the shared analytics instance.
 */
package cn.midedor.analysis.demo;

import android.app.Activity;
import android.os.Bundle;

import cn.midedor.analysis.XTAnalysisConter;
import cn.midedor.qipai.analysis.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The second argument is the TalkingData app ID; the third is the channel passed to both
        // SDKs.
        XTAnalysisConter.getInstance().initSDK(this, "YOUR_TALKINGDATA_APP_ID", "61010000");
    }


    @Override
    protected void onResume() {
        super.onResume();
        XTAnalysisConter.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XTAnalysisConter.getInstance().onPause(this);
    }
}
