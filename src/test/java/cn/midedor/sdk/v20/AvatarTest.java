/*
 * Walks the avatar chooser from SdkManage.startAvatarChoose through its option dialog, the album
 * or camera page, the system crop page and the upload, while Recorder collects what the game
 * callback hears. Every page answers through a shadowed activity result. The picker's answer
 * starts a crop request whose output is AvatarCenter.avatarFile; the test writes a PNG there and
 * returns the crop, and the upload outcome then reaches the recorder. setUp clears the static
 * AvatarDialog and PayCenter instances so that no dialog or pay bound to an earlier test's
 * activity is reused.
 */
package cn.midedor.sdk.v20;

import static cn.midedor.sdk.v20.Recorder.click;
import static cn.midedor.sdk.v20.Recorder.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.midedor.sdk.v20.demo.MainActivity;
import cn.midedor.sdk.v20.view.AvatarDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import launcher.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /**
     * Keeps every result the avatar flow reports; await blocks until the given number of results
     * has arrived.
     */
    private final Recorder game = new Recorder();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Phone.prepare(true);
        ReflectionHelpers.setStaticField(AvatarDialog.class, "dialog", null);
        ReflectionHelpers.setStaticField(PayCenter.class, "instance", null);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Writes a picture where the given intent asks for its output. */
    private static void writePicture(Intent intent, String extra) throws Exception {
        // Reads the output address the page was asked to fill and writes there; it creates the
        // parent folders because they may not exist yet.
        File file = new File(((Uri) intent.getParcelableExtra(extra)).getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 100 by 100 bitmap, compressed as PNG at quality 100, gives the crop and the
            // upload a real picture to read.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers the picker, then crops the picture as the system's crop page would, and waits for the game's result. */
    private void answerAndCrop(IntentForResult picker, Intent answer) throws Exception {
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, answer);
        // Accepting the picker's result must already have started the crop page, so that is
        // checked before the test acts as the crop page.
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(2108, crop.requestCode);
        // The crop output is fixed to the avatar file, so the upload reads whatever writePicture
        // puts there.
        assertEquals(Uri.fromFile(AvatarCenter.avatarFile), crop.intent.getParcelableExtra("output"));
        writePicture(crop.intent, "output");
        // A null data intent is enough, because the cropped picture is read from the output file.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Waits for the single outcome, whether the upload succeeded or failed.
        game.await(1);
    }

    @Test
    public void anAlbumPictureIsCroppedAndUploaded() throws Exception {
        SdkManage.getInstance().startAvatarChoose(activity, Phone.serverUrl() + "/service/avatar/?uid=7", game);
        assertEquals(List.of("拍照", "从相册选择", "取消"), dialogTexts());
        click("从相册选择");
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(2106, album.requestCode);
        answerAndCrop(album, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(1, game.results.size());
        // The success report carries a name of 32 hex digits ending in .png; a pattern is used
        // because the name changes each time.
        assertTrue(game.results.get(0), game.results.get(0).matches("AVATAR_UPDATE_SUCCESS [0-9a-f]{32}\\.png"));
        // A successful upload deletes the cropped file.
        assertFalse(AvatarCenter.avatarFile.exists());
    }

    /** The phone's media scanner: Android has it turn the camera's output file of an app that targets below 30 into its address. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Ignores the method and the extras and returns a file address built from the path; every
         * other provider method returns null, zero or true.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aCameraPictureWhoseUploadFailsIsReportedAsFailure() throws Exception {
        // The camera flow needs a provider at MediaStore's authority, so the scanner above is
        // registered there.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // An address with no service behind it makes the upload fail.
        SdkManage.getInstance().startAvatarChoose(activity, Phone.serverUrl() + "/missing/avatar", game);
        click("拍照");
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2107, camera.requestCode);
        writePicture(camera.intent, MediaStore.EXTRA_OUTPUT);
        // The camera returns no data intent; its picture is read from the EXTRA_OUTPUT file
        // written just above.
        answerAndCrop(camera, null);
        assertEquals(List.of("AVATAR_UPDATE_FAILURE"), game.results);
    }

    @Test
    public void cancelAndRefusedPermissionsStartNoUpload() throws Exception {
        // An empty upload address is enough here, because neither path reaches the upload.
        SdkManage.getInstance().startAvatarChoose(activity, "", game);
        click("取消");
        assertEquals(List.of("cancel"), game.results);

        // With camera permission denied, starting the chooser goes to the permission request
        // first.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SdkManage.getInstance().startAvatarChoose(activity, "", game);
        Phone.settle(100);
        IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // Returns the permission result the way the system would, naming the camera permission and
        // marking it denied.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        Phone.settle(100);
        assertTrue(ShadowToast.showedToast("修改头像失败！请开启相机权限"));
        // The refused permission only shows a toast; the game has still heard just the earlier
        // cancel.
        assertEquals(1, game.results.size());
    }

    @Test
    public void aPictureThatNoCropPageTakesIsReportedAsFailure() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        SdkManage.getInstance().startAvatarChoose(activity, "", game);
        click("从相册选择");
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // A second chooser starts while the album page is still open, so both picks are pending at
        // once.
        SdkManage.getInstance().startAvatarChoose(activity, "", game);
        click("拍照");
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // From here on, starting an activity that nothing resolves fails, so the crop page cannot
        // start and each pick must report a failure.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        writePicture(camera.intent, MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("AVATAR_UPDATE_FAILURE", "AVATAR_UPDATE_FAILURE"), game.results);
    }

    @Test
    public void aChooserLeftOnAFinishedActivityIsNotReused() throws Exception {
        SdkManage.getInstance().startAvatarChoose(activity, "", game);
        // The finished activity still owns the dialog from the first call.
        activity.finish();
        Recorder next = new Recorder();
        // The call on a fresh activity must build its own dialog, so cancelling there reaches only
        // the new recorder.
        SdkManage.getInstance().startAvatarChoose(Robolectric.setupActivity(MainActivity.class), "", next);
        click("取消");
        assertEquals(List.of("cancel"), next.results);
        assertTrue(game.results.isEmpty());
    }
}
