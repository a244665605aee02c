/*
 * Exercises MiscHelper's static entry points while ZJHActivity runs as the game. setUp starts it
 * through Game.start. Each test either calls MiscHelper and checks the Android side through
 * Robolectric shadows (toasts, dialogs, vibrator, started intents, files, SMS), or changes the
 * phone's state through shadows and broadcasts and checks which native calls reached the game.
 * Work posted to the main thread is checked only after Phone.settle. Helpers delete the native log
 * first, so only the calls caused by one change are compared.
 */
package cn.midedor.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.midedor.core.utils.ViewUtil;
import cn.midedor.sdk.v20.view.AvatarDialog;
import cn.midedor.zjh.ZJHActivity;

import com.android.internal.telephony.ISms;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import launcher.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The game's calls into MiscHelper, handled by ZJHActivity, and what the phone tells the game. */
@RunWith(RobolectricTestRunner.class)
public class MiscHelperTest {
    /**
     * The controller is kept beside the activity so tests can drive lifecycle steps such as pause
     * and resume.
     */
    private ActivityController<ZJHActivity> controller;
    private ZJHActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = Game.start();
        activity = controller.get();
    }

    @Test
    public void showToastIsLongForType0AndShortOtherwise() throws Exception {
        MiscHelper.showToast("欢迎回来", 0);
        Phone.settle(100);
        assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
        // Type 0 must give a long toast, and any other type, such as 1 below, a short one.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        MiscHelper.showToast("金币不足", 1);
        Phone.settle(100);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void setVibrateVibrates() throws Exception {
        MiscHelper.setVibrate();
        Phone.settle(100);
        // 300 ms is the vibration length that setVibrate must request.
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void alertDialogAnswersReachTheGame() throws Exception {
        // Type 0 asks a top-up question whose buttons report 1 or 0 through nativesetCZResult;
        // type 100 asks an exit question reported through nativeExitGame.
        answer("余额不足，是否充值？", 0, DialogInterface.BUTTON_POSITIVE, "nativesetCZResult(1)");
        answer("余额不足，是否充值？", 0, DialogInterface.BUTTON_NEGATIVE, "nativesetCZResult(0)");
        answer("确定退出游戏吗？", 100, DialogInterface.BUTTON_POSITIVE, "nativeExitGame(1)");
    }

    /**
     * Shows the dialog, checks its message and both button labels, clicks one button, and then
     * expects the given native call and a dismissed dialog.
     */
    private void answer(String message, int type, int button, String call) throws Exception {
        MiscHelper.alertDialog(message, type);
        Phone.settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(button).performClick();
        // The log is not cleared between the three answers and await returns the first matching
        // line, so each expected call must differ from the earlier ones, as these three do.
        assertEquals(call, Game.await(call, 2000));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitRunsThePlatformsExitAndFinishes() throws Exception {
        // Type 200 with an empty message takes the exit path: the platform exit must be logged
        // under the tag checked below, the activity must be finishing and the process killed.
        MiscHelper.alertDialog("", 200);
        Phone.settle(100);
        assertTrue(ShadowLog.getLogsForTag("StandIn").stream().anyMatch(log -> log.msg.equals("DKPlatform.bdgameExit")));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void checkNetWorkToastsOnlyWithoutANetwork() throws Exception {
        MiscHelper.checkNetWork();
        Phone.settle(100);
        // With the shadow's default active network in place, no toast may appear.
        assertEquals(0, ShadowToast.shownToastCount());
        // A null active network is what makes checkNetWork report that no connection is available.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MiscHelper.checkNetWork();
        Phone.settle(100);
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarChosenInTheDialogIsUploadedAndReachesTheGame() throws Exception {
        // Clears AvatarDialog's static dialog field so that this test starts without a dialog left
        // over from an earlier test.
        ReflectionHelpers.setStaticField(AvatarDialog.class, "dialog", null);
        MiscHelper.showAvatarDialog(7);
        Phone.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the choose-image button starts a pick intent for a result; answering it starts
        // a crop intent whose output extra names the file the crop must write.
        dialog.findViewById(ViewUtil.findIDByName(activity, "btn_choose_img")).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra("output");
        // Writing a real 100 by 100 PNG at the crop output path plays the crop app's part, so the
        // upload has an image to read.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result needs no data intent; the chain must end by reporting the 7 that was
        // passed to showAvatarDialog.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("nativeSetAvatar(7)", Game.await("nativeSetAvatar(", 10000));
    }

    @Test
    public void shareToWXReportsThatWeChatRefused() throws Exception {
        // Both share modes, 1 and 0, must fail the same way, which gives exactly two toasts.
        for (int ways : new int[] {1, 0}) {
            MiscHelper.shareToWX("http://zjh.example/share", ways, "炸金花", "一起来玩");
            Phone.settle(100);
            assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * The game receives the level as a percentage of scale: 45 of 50 gives 90, and 20 of 100 gives
     * 20.
     */
    private static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale);
    }

    @Test
    public void batteryAndWifiReachTheGameWhileResumed() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(info);
        wifiConnected(true);
        // Both broadcasts are sent before one settle, and the expected order, wifi before battery,
        // follows the order in which they were sent.
        activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        activity.sendBroadcast(battery(45, 50));
        Phone.settle(100);
        // Robolectric rates every access point at the top level, 3 of the 4 levels asked for
        assertEquals(Arrays.asList("nativeSetWifi(3)", "nativeSetBattery(90)"), Game.calls());
        // While the activity is paused, broadcasts must reach the game no more; after resume they
        // are reported again.
        controller.pause();
        Phone.nativeLog().delete();
        activity.sendBroadcast(battery(45, 50));
        Phone.settle(100);
        assertEquals(Collections.emptyList(), Game.calls());
        controller.resume();
        activity.sendBroadcast(battery(20, 100));
        Phone.settle(100);
        assertEquals(Arrays.asList("nativeSetBattery(20)"), Game.calls());
    }

    /**
     * Registers a wifi NetworkInfo, connected or not, built by Phone.network, for isWiFiActive and
     * for the connectivity broadcast to read.
     */
    private void wifiConnected(boolean connected) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                Phone.network(ConnectivityManager.TYPE_WIFI, connected));
    }

    @Test
    public void isWiFiActiveOnlyWhileTheWifiNetworkIsConnected() {
        // No setup is needed for 1, because the state left by Game.start already has wifi
        // connected.
        assertEquals(1, MiscHelper.isWiFiActive());
        wifiConnected(false);
        assertEquals(0, MiscHelper.isWiFiActive());
    }

    @Test
    public void connectivityLevelRules() throws Exception {
        wifiConnected(true);
        // Wifi switched off outweighs a connected wifi network and gives level 0.
        activity.getSystemService(WifiManager.class).setWifiEnabled(false);
        assertEquals("nativeSetWifi(0)", connectivityChange());
        wifiConnected(false);
        // Once wifi is down the mobile network decides; the default mobile network gives level 3.
        assertEquals("mobile data only", "nativeSetSignal(3)", connectivityChange());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                Phone.network(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals("nativeSetSignal(0)", connectivityChange());
    }

    /**
     * Clears the log, sends one connectivity broadcast and returns the resulting native calls
     * joined by spaces, so the test compares them as one string.
     */
    private String connectivityChange() throws Exception {
        Phone.nativeLog().delete();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.settle(100);
        return String.join(" ", Game.calls());
    }

    @Test
    public void signalStrengthReachesTheGameInFiveLevels() throws Exception {
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        // Signal levels are reported only while mobile data is connected; the last case below
        // disconnects it and expects 0.
        shadowOf(phone).setDataState(TelephonyManager.DATA_CONNECTED);
        // GSM asu = (rssi + 113) / 2; asu 2 and below is level 0, 3..5 is 1, 6..8 is 2, 9..11 is 3, 12 and above is 4
        int[][] rssiLevels = {{-109, 0}, {-107, 1}, {-101, 2}, {-95, 3}, {-89, 4}};
        for (int[] rssiLevel : rssiLevels) {
            // For example, rssi -101 gives asu (-101 + 113) / 2 = 6, the bottom of level 2, and
            // rssi -109 gives asu 2, which is level 0.
            assertEquals("rssi " + rssiLevel[0], "nativeSetSignal(" + rssiLevel[1] + ")",
                    signal(phone, CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssiLevel[0]).build()));
        }
        // A CDMA cell at -89 dBm must map to the top level 4, like GSM at the same rssi.
        assertEquals("cdma -89 dBm", "nativeSetSignal(4)", signal(phone, new CellSignalStrengthCdma(-89, -90, -120, -160, -1)));
        shadowOf(phone).setDataState(TelephonyManager.DATA_DISCONNECTED);
        assertEquals("no mobile data", "nativeSetSignal(0)", signal(phone, CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).build()));
    }

    private String signal(TelephonyManager phone, CellSignalStrength cell) throws Exception {
        Phone.nativeLog().delete();
        // Setting a new SignalStrength with one cell on the shadow is what reaches the app's
        // signal listener; settling then lets it report.
        shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(cell)).build());
        Phone.settle(100);
        return String.join(" ", Game.calls());
    }

    @Test
    public void theClockReachesTheGame() throws Exception {
        // the timer thread's first call comes 10 s after MiscHelper.init
        String call = Game.await("nativeSetTime(", 12000);
        assertNotNull(call);
        // Accepts hours 0 to 23 and minutes 0 to 59, with or without a leading zero, for example
        // nativeSetTime(9,5) or nativeSetTime(21,05).
        assertTrue(call, call.matches("nativeSetTime\\(([01]?\\d|2[0-3]),[0-5]?\\d\\)"));
    }

    @Test
    public void sdCardTextFileIsReplacedAndReadBack() {
        // A file that does not exist yet reads as the empty string.
        assertEquals("", MiscHelper.getContentFromSDCard("zjh_user.txt"));
        MiscHelper.saveFileToSDCard("zjh_user.txt", "uid=1001;name=first");
        // The second save must replace the first content rather than append to it.
        MiscHelper.saveFileToSDCard("zjh_user.txt", "uid=1002");
        assertEquals("uid=1002", MiscHelper.getContentFromSDCard("zjh_user.txt"));
    }

    @Test
    public void avatarPathsPointIntoTheExternalAvatarCache() throws Exception {
        // Before the avatar file exists, the lookup answers with the literal noFile.
        assertEquals("noFile", MiscHelper.getAvatarFile(1001));
        String path = MiscHelper.getAvatarPath(1001);
        String root = Environment.getExternalStorageDirectory() + "/cn.midedor.xtlibzjh/avatars/";
        // The file must sit under two directories of two hex digits each, as in
        // ab/cd/image_1001.bin; only the pattern of those digits is checked.
        assertTrue(path, path.startsWith(root) && path.substring(root.length()).matches("[0-9a-f]{2}/[0-9a-f]{2}/image_1001\\.bin"));
        // createNewFile works only when the parent directories exist, so getAvatarPath must
        // already have created them.
        assertTrue(new File(path).createNewFile());
        assertTrue(MiscHelper.hasAvatarOnSDCard(1001));
        assertEquals(path, MiscHelper.getAvatarFile(1001));
    }

    /**
     * Creates the file together with its parent directories and sets its modification time,
     * asserting both steps.
     */
    private static File file(File dir, String name, long lastModified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile() && file.setLastModified(lastModified));
        return file;
    }

    @Test
    public void checkAvatarOverTimeDeletesPicturesAndFilesOlderThanFiveDays() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getPackageName());
        // Five days in milliseconds: 5 × 24 × 3,600,000 = 432,000,000.
        long fiveDays = 5 * 24 * 3600_000L;
        long now = System.currentTimeMillis();
        // A PNG is expected to be deleted even though it is brand new.
        File png = file(dir, "avatars/ab/cd/image_1.png", now);
        // One minute on each side of the five-day limit: image_2 is old enough to delete, image_3
        // is not.
        File old = file(dir, "avatars/ab/cd/image_2.bin", now - fiveDays - 60_000);
        File recent = file(dir, "avatars/12/34/image_3.bin", now - fiveDays + 60_000);
        File empty = new File(dir, "avatars/56");
        // A directory that is left empty must be removed as well.
        assertTrue(empty.mkdirs());
        MiscHelper.checkAvatarOverTime();
        assertFalse(png.exists());
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertFalse(empty.exists());
    }

    @Test
    public void versionAndChannelComeFromTheManifestAndThePackagesMmiapXml() throws Exception {
        assertEquals("1.0", MiscHelper.getVerName());
        assertEquals(1, MiscHelper.getVerCode());
        // the installed package, carrying mmiap.xml as channel 10296's packages do
        File apk = new File(activity.getCacheDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("mmiap.xml"));
            zip.write("<mmiap><data><channel>3003</channel></data></mmiap>".getBytes("UTF-8"));
        }
        // Points the context's loaded package at the test zip so the sub-channel lookup reads
        // mmiap.xml from it; the finally block restores the real path and clears the cached ids
        // for later tests.
        Object loadedApk = ReflectionHelpers.getField(activity.getBaseContext(), "mPackageInfo");
        String codePath = ReflectionHelpers.getField(loadedApk, "mAppDir");
        ReflectionHelpers.setField(loadedApk, "mAppDir", apk.getPath());
        try {
            // Both fields are cleared so the ids are looked up again rather than returned from the
            // fields.
            MiscHelper.mChannelId = MiscHelper.mSubChannelId = null;
            assertEquals("61010000", MiscHelper.getChannelId());
            assertEquals("0", MiscHelper.getSubChannelId());
            // With channel 10296 the sub-channel comes from the package's mmiap.xml, which gives
            // 3003.
            MiscHelper.mChannelId = "10296";
            MiscHelper.mSubChannelId = null;
            assertEquals("3003", MiscHelper.getSubChannelId());
        } finally {
            ReflectionHelpers.setField(loadedApk, "mAppDir", codePath);
            MiscHelper.mChannelId = MiscHelper.mSubChannelId = null;
        }
    }

    @Test
    public void sendSmsSendsTheTextAndDividesItAbove70Characters() throws Exception {
        // the phone's SMS service, which Robolectric does not provide
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[] {ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
        // The proxy registered above answers asBinder with a new Binder, int methods with 1,
        // boolean methods with false and all others with null.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        MiscHelper.sendSMS("10086", "CXYE");
        assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CXYE", sms.getLastSentTextMessageParams().getText());
        // This text has 100 characters, more than the 70 named in the test, so it must be divided,
        // and the last part sent is only the tail of the text.
        String text = "充值".repeat(50);
        MiscHelper.sendSMS("10086", text);
        String lastPart = sms.getLastSentTextMessageParams().getText();
        assertTrue(lastPart, lastPart.length() < text.length() && text.endsWith(lastPart));
    }

    @Test
    public void openUrlViewsThePageAndFinishes() {
        MiscHelper.openURL("http://zjh.example/notice");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://zjh.example/notice"), view.getData());
        // Opening the page must also finish the activity.
        assertTrue(activity.isFinishing());
    }
}
