/*
 * Tests AppUtil's static helpers against Robolectric's application. Covered are APK and tmp-file
 * expiry by age in hours, recursive folder copy and delete, and file names from URLs. Also covered
 * are the manifest's channel, version and name values, the network check, and installProcess.
 * installProcess either starts the package installer with a content URI or shows a TipsDialog that
 * leads to the unknown-sources settings.
 */
package cn.midedor.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.midedor.core.view.TipsDialog;
import cn.midedor.xtlibzjh.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = app.getCacheDir();

    private File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void filesExpireByTheirAgeInHours() throws Exception {
        // A file that does not exist counts as expired.
        assertTrue(AppUtil.checkNewApkExpires(24, dir.getPath(), "game.apk"));
        assertTrue(AppUtil.checkTmpFileExpires(24, dir.getPath(), "game.apk"));
        // The files are two hours and one minute old: inside a 3-hour limit but past a 2-hour one.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600000L - 60000;
        write(new File(dir, "game.apk"), "apk").setLastModified(twoHoursAgo);
        write(new File(dir, "game.apk.tmp"), "tmp").setLastModified(twoHoursAgo);
        assertFalse(AppUtil.checkNewApkExpires(3, dir.getPath(), "game.apk"));
        assertTrue(AppUtil.checkNewApkExpires(2, dir.getPath(), "game.apk"));
        // checkTmpFileExpires takes the APK's name and judges the .tmp file written next to it.
        assertFalse(AppUtil.checkTmpFileExpires(3, dir.getPath(), "game.apk"));
        assertTrue(AppUtil.checkTmpFileExpires(2, dir.getPath(), "game.apk"));
    }

    @Test
    public void fileHelpersCopyDeleteAndName() throws Exception {
        File from = new File(dir, "from");
        write(new File(from, "a.db"), "table a");
        write(new File(from, "sub/b.db"), "table b");
        File to = new File(dir, "to");
        // Nested folders are copied too. When the source is gone the copy returns false, as
        // checked after the delete below.
        assertTrue(AppUtil.copyFolder(from.getPath(), to.getPath()));
        assertEquals("table a", new String(Files.readAllBytes(new File(to, "a.db").toPath())));
        assertEquals("table b", new String(Files.readAllBytes(new File(to, "sub/b.db").toPath())));
        AppUtil.deleteDir(from.getPath());
        assertFalse(from.exists());
        assertFalse(AppUtil.copyFolder(from.getPath(), to.getPath()));
        // The name returned is the part of the URL after its last slash.
        assertEquals("b.png", AppUtil.getFileName("http://localhost:8975/splash/b.png"));
    }

    @Test
    public void channelVersionAndNetworkOfTheApp() {
        assertEquals("61010000", AppUtil.getChannelID());
        assertEquals("官方渠道", AppUtil.getChannelName());
        assertEquals("61010000", PhoneUtil.getChannelID(app));
        assertEquals("官方渠道", PhoneUtil.getChannelName(app));
        // An absent meta-data name gives the literal "unkown" string rather than null.
        assertEquals("unkown", AppUtil.getMetaDataForName("NO_SUCH_NAME"));
        assertEquals("1.0", AppUtil.getVersionName());
        assertEquals(1, AppUtil.getVersionCode());
        assertEquals("炸金花", AppUtil.getAppName());
        assertTrue(AppUtil.isNetworkAvailable(app));
        // With no active network, the check reports the network as unavailable.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(AppUtil.isNetworkAvailable(app));
    }

    @Test
    public void installOpensTheInstallerOrAsksForTheInstallPermission() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File apk = write(new File(dir, "game.apk"), "apk");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AppUtil.installProcess(apk, activity);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("apk", new String(app.getContentResolver().openInputStream(install.getData()).readAllBytes()));
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Without permission to request installs, a dialog is shown instead of the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        AppUtil.installProcess(apk, activity);
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限",
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.dialog_confirm);
        assertEquals("去设置", confirm.getText().toString());
        // Confirming starts the unknown-sources settings screen for this package with request code
        // 10086 and closes the dialog.
        confirm.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());
        assertEquals("package:cn.midedor.xtlibzjh", settings.intent.getDataString());
        assertEquals(10086, settings.requestCode);
        assertFalse(dialog.isShowing());
    }
}
