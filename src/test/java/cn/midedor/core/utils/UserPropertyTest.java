/*
 * Checks that UserProperty keeps its values in a properties file under Const.BASE_PATH, named by a
 * dot followed by the MD5 of the package name. setUp deletes that file before each test, so values
 * from earlier tests cannot leak in. The tests write with setProperty, read with getProperty, and
 * then inspect the raw file with Files and Properties to see that no plain text survives.
 */
package cn.midedor.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.midedor.core.constants.Const;
import cn.midedor.core.encrypt.MD5;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPropertyTest {
    private File file;

    @Before
    public void setUp() {
        file = new File(Const.BASE_PATH + "/." + MD5.md5(RuntimeEnvironment.getApplication().getPackageName()));
        // The boolean result is ignored because the file may not exist yet.
        file.delete();
    }

    @Test
    public void aValueSetIsReadBackAndTheFileHoldsOnlyEncryptedText() throws Exception {
        UserProperty.setProperty("player.gold", "1200 coins");
        UserProperty.setProperty("player.name", "lucky star");
        // Writing player.gold again must replace the first value rather than add a second entry;
        // the stored size of 2 below depends on this.
        UserProperty.setProperty("player.gold", "1300 coins");
        assertEquals("1300 coins", UserProperty.getProperty("player.gold", "none"));
        assertEquals("lucky star", UserProperty.getProperty("player.name", "none"));

        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        for (String plain : new String[]{"player", "coins", "lucky star"}) {
            assertFalse(text, text.contains(plain));
        }
        Properties stored = new Properties();
        try (FileReader reader = new FileReader(file)) {
            stored.load(reader);
        }
        // Two distinct keys were written, so exactly two encoded entries must remain.
        assertEquals(2, stored.size());
        for (String key : stored.stringPropertyNames()) {
            // The pattern admits only Base64 characters and trailing padding, so a plain key such
            // as one containing a dot, or a value containing a space, fails it.
            assertTrue(key, key.matches("[A-Za-z0-9+/]+=*"));
            assertTrue(stored.getProperty(key).matches("[A-Za-z0-9+/]+=*"));
        }
    }

    @Test
    public void anUnknownKeyGivesTheDefault() {
        assertEquals("none", UserProperty.getProperty("player.gold", "none"));
        UserProperty.setProperty("player.name", "lucky star");
        // Storing another key must not create or change player.gold.
        assertEquals("none", UserProperty.getProperty("player.gold", "none"));
    }
}
