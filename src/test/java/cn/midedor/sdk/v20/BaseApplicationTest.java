/*
 * Checks BaseApplication's start-up and where its databases live. onCreate loads the app's init
 * data into PropertiesUtils and turns MLog's debug output on. openOrCreateDatabase and
 * getDatabasePath resolve names under the data folder beneath Const.DEFAULT_PATH(). The first open
 * moves the older ExampleStudio/data folder on external storage there, files included, and removes
 * the old folder.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.midedor.core.constants.Const;
import cn.midedor.core.entity.PropertiesInfo;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PropertiesUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    /**
     * The Robolectric application is the app class under test, so the calls below reach its
     * overrides.
     */
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startReadsInitDataAndSwitchesDebugLoggingOn() {
        // Debug is switched off first, so finding the log line proves that onCreate turned it on.
        MLog.setDebug(false);
        app.onCreate();
        PropertiesInfo info = PropertiesUtils.getPropertiesInfo();
        assertEquals("10086", info.getAppId());
        assertEquals("20001", info.getPartnerId());
        assertEquals("1", info.getVersion());
        assertEquals("http://localhost:8975", info.getPayServiceHost());
        MLog.e("game started");
        // MLog writes under the "===sdkLog===" tag, and the message shows up only while debug is
        // on.
        assertTrue(ShadowLog.getLogsForTag("===sdkLog===").stream().anyMatch(log -> log.msg.equals("game started")));
    }

    /**
     * Joins a table's name column into one string with a semicolon after each value, giving "a;b;"
     * for two rows and "" for none; try-with-resources closes the cursor.
     */
    private static String names(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.query(table, new String[]{"name"}, null, null, null, null, null)) {
            StringBuilder names = new StringBuilder();
            while (cursor.moveToNext()) {
                names.append(cursor.getString(0)).append(';');
            }
            return names.toString();
        }
    }

    @Test
    public void databasesLiveUnderTheDataFolderAndTheOldFolderIsMovedThere() throws Exception {
        File oldDir = new File(Environment.getExternalStorageDirectory(), "ExampleStudio/data");
        oldDir.mkdirs();
        // A real database with one known row is made in the old folder so its contents can be
        // recognised after the move.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(oldDir, "user.db"), null);
        old.execSQL("create table player (name text)");
        old.execSQL("insert into player values ('lucky star')");
        old.close();
        Files.write(new File(oldDir, "notes.txt").toPath(), "old notes".getBytes());

        File dataDir = new File(Const.DEFAULT_PATH(), "data");
        // The first open triggers the move, so the row written above must be readable from the new
        // place.
        SQLiteDatabase moved = app.openOrCreateDatabase("user.db", 0, null);
        assertEquals("lucky star;", names(moved, "player"));
        moved.close();
        assertEquals("old notes", new String(Files.readAllBytes(new File(dataDir, "notes.txt").toPath())));
        assertFalse(oldDir.exists());

        // The four-argument overload, which takes an error handler, must resolve to the same data
        // folder.
        SQLiteDatabase game = app.openOrCreateDatabase("game.db", 0, null, null);
        game.execSQL("create table friend (name text)");
        ContentValues row = new ContentValues();
        row.put("name", "banker");
        game.insert("friend", null, row);
        assertEquals("banker;", names(game, "friend"));
        game.close();
        // A size above zero shows that the data was actually written in the data folder, not just
        // opened there.
        assertTrue(new File(dataDir, "game.db").length() > 0);
        assertEquals(new File(dataDir, "game.db"), app.getDatabasePath("game.db"));
    }
}
