/*
 * Sample screen that loads its layout and, in checkUpdate, fills a CheckUpdateOption builder with
 * fixed release details and passes the built option to CheckUpdateConter.show.
 */
package cn.midedor.sample;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.midedor.checkupdate.CheckUpdateConter;
import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.qipai.checkupdate.R;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	/**
	 * 版本更新演示样例
	 */
	public void checkUpdate(View view) {
		CheckUpdateOption.Builder builder = new CheckUpdateOption.Builder();
		// Each setter returns the builder so the calls chain, and the description lines are joined
		// with newline characters into one string.
		builder.setAppName("android 有更新啦！！！")
				.setNewAppUrl("http://update.example/app_release.apk").setIsForceUpdate(true) // 强制升级, 非强制升级改为false
				.setNewAppReleaseTime("2016-10-14 12:37").setNewAppSize("12.3").setFileName("ExampleApp.apk")
				.setCacheTime(1L)
				.setNewAppVersionCode("20").setNewAppVersionName("1.0.2")
				.setNewAppUpdateDesc("1,优化下载逻辑" + "\n2,修复一些bug" + "\n3,完全实现强制更新与非强制更新逻辑" + "\n4,非强制更新状态下进行下载,默认在后台进行下载" + "\n5,当下载成功时,会在通知栏显示一个通知,点击该通知,进入安装应用界面" + "\n6,当下载失败时,会在通知栏显示一个通知,点击该通知,会重新下载该应用" + "\n7,当下载中,会在通知栏显示实时下载进度,但前提要dialog.setShowProgress(true).");
		// build() runs only after every setter, so the option carries all the values above, and
		// this activity is passed in as the context for the update display.
		CheckUpdateConter.show(this, builder.build());
	}
}
