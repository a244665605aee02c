/*
 * Exercises the update flow end to end. CheckUpdateConter.show builds a dialog from a
 * CheckUpdateOption that points at a file on the local server set up by Phone.prepare; the tests
 * then click its buttons and follow the download through to an install intent. A forced update
 * downloads inside the dialog and relabels its positive button. An unforced one closes the dialog
 * and hands the URL to DownloadService, which reports progress through notifications. Downloads
 * run on background threads and post back to the main looper, so watch steps that looper one task
 * at a time and records each distinct value a probe shows, which lets the tests check the order of
 * labels.
 */
package cn.midedor.checkupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import cn.midedor.checkupdate.service.DownloadService;
import cn.midedor.core.download.DownloadManager;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.sample.MainActivity;
import cn.midedor.xtlibzjh.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import launcher.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the download directory for every dialog built by show; the file name taken from the
     * URL decides the file inside it.
     */
    private final File dir = new File(app.getCacheDir(), "update");
    private MainActivity activity;
    private byte[] served;

    @Before
    public void setUp() throws Exception {
        Phone.prepare(true);
        // These are the reference bytes that every downloaded or installable file must match.
        served = Files.readAllBytes(new File(Phone.SERVER_ROOT, "app_release.apk").toPath());
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Shows the dialog for a file on the game's server, saved under dir with the URL's file name. */
    private Dialog show(String file, boolean forced) throws Exception {
        // With setCacheTime(1), an APK already in dir counts as fresh for one hour; the cached-APK
        // test relies on this.
        CheckUpdateConter.show(activity, new CheckUpdateOption.Builder().setNewAppUrl(Phone.serverUrl() + "/" + file)
                .setIsForceUpdate(forced).setFilePath(dir.getPath()).setCacheTime(1).build());
        Phone.settle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Runs the main looper's tasks one at a time and returns the values probe took, up to last. */
    private static List<String> watch(Supplier<Object> probe, String last) throws Exception {
        // The list is seeded with the empty string, so a probe that shows nothing yet adds no
        // entry. Consecutive repeats are dropped, so each change is recorded once.
        List<String> seen = new ArrayList<>(List.of(""));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop gives up after 3000 idle waits of 10 ms, about 30 seconds. Running tasks does
        // not count against that limit.
        for (int waits = 0; waits < 3000 && !seen.contains(last); ) {
            // An idle looper means the background work has not posted yet, so the loop sleeps
            // instead of spinning.
            if (looper.isIdle()) {
                Thread.sleep(10);
                waits++;
            } else {
                looper.runOneTask();
            }
            String value = String.valueOf(probe.get());
            if (!value.equals(seen.get(seen.size() - 1))) {
                seen.add(value);
            }
        }
        // The failure message lists every value seen, which shows where the flow stopped if last
        // never appeared.
        assertTrue(seen.toString(), seen.contains(last));
        return seen;
    }

    /** The installer gets a content URI that the app's provider serves the downloaded package through. */
    private void assertInstallable(Uri uri) throws Exception {
        assertEquals("content", uri.getScheme());
        // Reading through the content resolver proves that the URI resolves through the app's
        // provider to the same bytes the server sent.
        assertArrayEquals(served, app.getContentResolver().openInputStream(uri).readAllBytes());
    }

    @Test
    public void theSampleShowsAForcedUpdateDownloadsItInTheDialogAndInstallsIt() throws Exception {
        // A forced update started from the sample's button saves here, under the app's external
        // files rather than under dir.
        File apk = new File(app.getExternalFilesDir("update"), "ExampleApp.apk");
        apk.delete();
        // This lets the installer launch directly instead of asking for the unknown-sources
        // permission.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.findViewById(R.id.check_update_btn).performClick();
        Phone.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("android 有更新啦！！！", text(dialog, R.id.check_update_app_name));
        assertEquals("版本编号：1.0.2", text(dialog, R.id.check_update_version_code));
        assertEquals("新版大小：12.3M", text(dialog, R.id.check_update_version_size));
        assertEquals("发布时间：2016-10-14 12:37", text(dialog, R.id.check_update_date));
        assertTrue(text(dialog, R.id.check_update_version_log).startsWith("1,优化下载逻辑\n2,修复一些bug\n"));
        assertEquals("退出应用", text(dialog, R.id.check_update_negative));
        // A forced dialog ignores Back, so it must still be showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.check_update_positive).performClick();
        // watch stops at the install label, so the downloading label must have been shown before
        // it.
        assertTrue(watch(() -> text(dialog, R.id.check_update_positive), "点击安装").contains("正在下载..."));
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // The install intent is not fired the moment the download ends; it only appears after the
        // further settle below.
        assertNull(shadowOf(app).getNextStartedActivity());
        Phone.settle(1500);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertInstallable(install.getData());
        assertEquals(APK_TYPE, install.getType());
    }

    @Test
    public void aNotForcedUpdateDownloadsInTheServiceWithNotifications() throws Exception {
        Dialog dialog = show("app_release.apk", false);
        dialog.findViewById(R.id.check_update_positive).performClick();
        // An unforced dialog closes at once, and the download moves to a started service.
        assertFalse(dialog.isShowing());
        Intent start = shadowOf(app).getNextStartedService();
        // Robolectric does not run a started service on its own, so the captured intent is fed to
        // a built service, which then runs the command.
        Context service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Progress and completion share notification id 0, so the probe sees the title change in
        // place.
        List<String> titles = watch(() -> {
            Notification shown = shadowOf(manager).getNotification(0);
            return shown == null ? "" : shown.extras.getCharSequence(Notification.EXTRA_TITLE);
        }, "下载完成 100%");
        // At least one in-progress title with a whole-number percent must have appeared before
        // completion.
        assertTrue(titles.toString(), titles.stream().anyMatch(title -> title.matches("下载中\\.\\.\\.\\d+%")));

        File apk = new File(dir, "app_release.apk");
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Notification finished = shadowOf(manager).getNotification(0);
        assertEquals(R.drawable.alonesdk_down, finished.getSmallIcon().getResId());
        Intent open = shadowOf(finished.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertInstallable(open.getData());
        assertEquals(APK_TYPE, open.getType());
        // Once the file is finished, nothing asks the service to start again.
        assertNull("the finished download is not started again", shadowOf(app).getNextStartedService());
    }

    @Test
    public void negativePausesARunningDownloadAndPositiveResumesIt() throws Exception {
        File large = new File(Phone.SERVER_ROOT, "large.bin");
        if (!large.exists()) {
            // This writes 16 MiB of zeros only if the file is absent. The file is large enough
            // that the download is still running when the test acts.
            Files.write(large.toPath(), new byte[16 << 20]);
        }
        Dialog dialog = show("large.bin", true);
        dialog.findViewById(R.id.check_update_positive).performClick();
        // This waits up to about 10 seconds until both range caches hold data, so the pause below
        // meets a download that really runs in two ranges.
        for (int i = 0; i < 10000 && (new File(dir, "large.bin_0.cache").length() == 0
                || new File(dir, "large.bin_1.cache").length() == 0); i++) {
            Thread.sleep(1);
        }
        // forced and not downloading, negative would end the JVM (System.exit)
        assertTrue(DownloadManager.getInstance().isDownloading(Phone.serverUrl() + "/large.bin"));
        dialog.findViewById(R.id.check_update_negative).performClick();
        // While a forced download runs, negative pauses it and relabels positive; the dialog stays
        // up.
        watch(() -> text(dialog, R.id.check_update_positive), "继续下载");
        assertTrue(dialog.isShowing());

        Phone.settle(600); // past the button's 500 ms double-click guard
        dialog.findViewById(R.id.check_update_positive).performClick();
        watch(() -> text(dialog, R.id.check_update_positive), "点击安装");
        // Resuming ends with the whole file: 16 << 20 = 16,777,216 bytes.
        assertEquals(16 << 20, new File(dir, "large.bin").length());
    }

    @Test
    public void theDialogIsShownAgainWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The update is forced, so the negative label is the exit text. Finding that label again
        // after recreate shows the dialog was rebuilt.
        show("app_release.apk", true);
        controller.recreate();
        Phone.settle(100);
        assertEquals("退出应用", text(ShadowDialog.getLatestDialog(), R.id.check_update_negative));
    }

    @Test
    public void theDialogClosesOffersACachedApkAndReportsRefusals() throws Exception {
        // not forced and not downloading: negative closes the dialog
        Dialog dialog = show("app_release.apk", false);
        dialog.findViewById(R.id.check_update_negative).performClick();
        assertFalse(dialog.isShowing());

        // an APK younger than cacheTime hours is offered for install at once, an older one is not
        dir.mkdirs();
        Files.write(new File(dir, "fresh.apk").toPath(), served);
        assertEquals("点击安装", text(show("fresh.apk", false), R.id.check_update_positive));
        File old = new File(dir, "old.apk");
        Files.write(old.toPath(), served);
        // A modified time of 1000 ms after the epoch makes this file far older than the one-hour
        // cache time, while fresh.apk stays new. The main looper's clock is also advanced two
        // hours.
        old.setLastModified(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals("立即更新", text(show("old.apk", false), R.id.check_update_positive));

        // a URL the server refuses shows the tips dialog
        dialog = show("missing.apk", true);
        dialog.findViewById(R.id.check_update_positive).performClick();
        watch(() -> text(ShadowDialog.getLatestDialog(), R.id.dialog_msg), "网络链接失败，请检查当前网络环境！！！");
        // After a failure the positive button is clickable again and shows its starting label.
        assertTrue("a failed download can be tried again", dialog.findViewById(R.id.check_update_positive).isClickable());
        assertEquals("立即更新", text(dialog, R.id.check_update_positive));

        // storage refused: a toast
        shadowOf(app).denyPermissions(PermissionUtils.STORAGE);
        show("app_release.apk", false).findViewById(R.id.check_update_positive).performClick();
        Phone.settle(100);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request is answered the way the permission screen would answer it: two names and two
        // denials.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PermissionUtils.STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        Phone.settle(100);
        assertEquals("更新失败，请开启文件存储权限！！！", ShadowToast.getTextOfLatestToast());
    }
}
