/*
 * Checks what UpdateSdk.updateGame leaves in the shadowed DownloadManager, the dialogs, the toasts
 * and the notifications of a game started under Robolectric. setUp starts the game activity, takes
 * the download manager's shadow and builds the package address on the local test server. Each test
 * calls updateGame, lets the phone settle, then reads the queued request back by its id. The
 * notification and the install intent appear only after a completion broadcast for that id whose
 * request is marked successful; a broadcast for any other id must change nothing.
 */
package cn.midedor.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import cn.midedor.zjh.ZJHActivity;

import launcher.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The game's update: Android's DownloadManager fetches the package, then the notification and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {
    /**
     * The game activity whose system services the update uses; a fresh one is started for every
     * test.
     */
    private ZJHActivity activity;
    private ShadowDownloadManager downloads;
    private String url;

    @Before
    public void setUp() throws Exception {
        activity = Game.start().get();
        downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        url = Phone.serverUrl() + "/app_release.apk";
    }

    /**
     * Sends the system's download-complete broadcast for the given id, then settles so the
     * update's receiver has run before the test checks anything.
     */
    private void downloadComplete(long id) throws Exception {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Phone.settle(100);
    }

    @Test
    public void forcedUpdateDownloadsWithAWaitDialogThenNotifiesAndInstalls() throws Exception {
        UpdateSdk.updateGame(url, 1);
        Phone.settle(100);
        // The just-enqueued request is the last in the shadow's list, so its id is the count minus
        // one; with a single request that id is 0.
        long id = downloads.getRequestCount() - 1;
        assertEquals(Uri.parse(url), shadowOf(downloads.getRequest(id)).getUri());
        assertTrue(shadowOf(downloads.getRequest(id)).getDestination().getPath().endsWith("/Download/app_release.apk"));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.isIndeterminate());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("已启动后台进行游戏更新，下载完请点击消息安装", shadowOf(dialog).getMessage());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // An id one past the real request belongs to some other download, so the update must
        // ignore its end and post no notification.
        downloadComplete(id + 1);
        assertEquals("another download's end", 0, shadowOf(notifications).size());
        // The shadowed request stays pending until its status is set, so without this line the
        // completion would not count as a success.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloadComplete(id);
        // The done notice is expected under notification id 1.
        Notification done = shadowOf(notifications).getNotification(1);
        assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TITLE));
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must carry the same content address that the download manager gives
        // for the finished download.
        assertEquals(activity.getSystemService(DownloadManager.class).getUriForDownloadedFile(id), install.getData());
        assertNotNull(install.getData());
    }

    @Test
    public void unforcedUpdateOnlyToastsAndAnEmptyUrlDoesNothing() throws Exception {
        // An empty address with the forced flag must enqueue nothing and show no dialog.
        UpdateSdk.updateGame("", 1);
        Phone.settle(100);
        assertEquals(0, downloads.getRequestCount());
        assertNull(ShadowDialog.getLatestDialog());
        // Flag 0 still downloads, but it shows the wait message as a toast instead of a dialog
        // that cannot be cancelled.
        UpdateSdk.updateGame(url, 0);
        Phone.settle(100);
        assertEquals(1, downloads.getRequestCount());
        assertEquals("已启动后台进行游戏更新，下载完请点击消息安装", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
