/*
 * Tests SplashManager, which covers an activity's content with a splash image and fetches the
 * image the server's splash folder offers in the background. The "splash" preference holds the
 * name of the image to show next. showSplash shows the local file that name points to, or the
 * bundled xt_splash drawable when that file is missing. The background fetch then saves the
 * offered file under the app's external splash directory, writes its name to the preference and
 * removes the old local file. awaitPref polls that preference because the fetch finishes later.
 */
package cn.midedor.core.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import cn.midedor.core.constants.Const;
import cn.midedor.core.utils.PreferenceUtils;
import cn.midedor.xtlibzjh.R;

import java.io.File;
import java.io.FileOutputStream;

import launcher.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    private final File serverDir = new File(Phone.SERVER_ROOT, "splash");
    private SplashManager manager;

    @Before
    public void setUp() throws Exception {
        Phone.prepare(true);
        // Clearing the singleton gives each test a fresh manager instead of one left over from an
        // earlier test.
        ReflectionHelpers.setStaticField(SplashManager.class, "instance", null);
        manager = SplashManager.getInstance();
        cleanServer();
    }

    @After
    public void cleanServer() {
        // This runs before and after each test, so the server folder holds only the files that
        // test writes. mkdirs keeps listFiles from returning null.
        serverDir.mkdirs();
        for (File file : serverDir.listFiles()) {
            file.delete();
        }
    }

    private static File writePng(File file, int color) throws Exception {
        // The 6 by 4 image is small, so a decoded result can be checked by its width and by a
        // pixel's colour.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The bitmap that the splash view over the activity shows. */
    private static Bitmap shown(Activity activity) {
        ViewGroup content = content(activity);
        // The splash must be the only child of the content view.
        assertEquals(1, content.getChildCount());
        return ((BitmapDrawable) ((android.widget.ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
    }

    private static void assertDefault(Activity activity) {
        assertTrue(shown(activity).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.xt_splash)));
    }

    private static void awaitPref(String expected) throws Exception {
        // This allows up to 100 rounds of settle(100); the final assertion then reports the last
        // value seen.
        for (int i = 0; i < 100 && !expected.equals(PreferenceUtils.getPrefString("splash", null)); i++) {
            Phone.settle(100);
        }
        assertEquals(expected, PreferenceUtils.getPrefString("splash", null));
    }

    @Test
    public void showsTheDefaultDownloadsTheServersSplashShowsItNextTimeAndDismisses() throws Exception {
        // nanoTime gives each run a new name, so a name left in the preference by an earlier run
        // cannot match.
        File offered = writePng(new File(serverDir, "s" + System.nanoTime() + ".png"), Color.BLUE);
        Activity first = Robolectric.setupActivity(Activity.class);
        manager.showSplash(first);
        assertDefault(first);
        awaitPref(offered.getName());
        File local = new File(Const.APP_EXTERNAL_FILE_PATH("splash"), offered.getName());
        assertEquals(offered.length(), local.length());

        manager.dismissSplash(first);
        Phone.settle(100);
        assertEquals(0, content(first).getChildCount());

        Activity next = Robolectric.setupActivity(Activity.class);
        manager.showSplash(next);
        Bitmap bitmap = shown(next);
        assertEquals(6, bitmap.getWidth());
        assertEquals(Color.BLUE, bitmap.getPixel(3, 2));
        Phone.settle(500);
        // Showing again with nothing new on the server leaves the preference unchanged.
        assertEquals(offered.getName(), PreferenceUtils.getPrefString("splash", null));
    }

    @Test
    public void aMissingFileShowsTheDefaultAnEmptyServerKeepsItAndANewSplashReplacesTheOld() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // This names a file that is not on disk, so the default is shown and the preference falls
        // back to xt_splash while the server is empty.
        PreferenceUtils.setPrefString("splash", "gone.png");
        manager.showSplash(activity);
        assertDefault(activity);
        awaitPref("xt_splash");

        File old = writePng(new File(Const.APP_EXTERNAL_FILE_PATH("splash"), "old.png"), Color.RED);
        PreferenceUtils.setPrefString("splash", "old.png");
        File offered = writePng(new File(serverDir, "n" + System.nanoTime() + ".png"), Color.GREEN);
        Activity next = Robolectric.setupActivity(Activity.class);
        manager.showSplash(next);
        // The earlier downloaded red image is shown before the green one has been fetched.
        assertEquals(Color.RED, shown(next).getPixel(0, 0));
        awaitPref(offered.getName());
        // Fetching the new splash deletes the old local file.
        assertFalse(old.exists());
    }
}
