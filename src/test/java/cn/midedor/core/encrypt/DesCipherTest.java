/*
 * Round-trips bytes through DesCipher.encrypt and decrypt with a byte-array key. It also checks
 * that a different key does not return the plaintext; either other bytes or a BadPaddingException
 * is accepted.
 */
package cn.midedor.core.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesCipherTest {
    /**
     * Both keys are nine bytes long and differ from their first byte on.
     */
    private static final byte[] KEY = "k3y-4-des".getBytes();
    private static final byte[] WRONG = "other-key".getBytes();
    /**
     * Non-ASCII text, encoded with the platform charset, checks that multi-byte input survives the
     * round trip.
     */
    private final byte[] plain = "金币=1200; 炸金花".getBytes();

    @Test
    public void decryptingTheEncryptedDataGivesItBack() throws Exception {
        byte[] encrypted = DesCipher.encrypt(plain, KEY);
        assertFalse(Arrays.equals(plain, encrypted));
        assertArrayEquals(plain, DesCipher.decrypt(encrypted, KEY));
    }

    @Test
    public void theWrongKeyDoesNotDecrypt() throws Exception {
        byte[] encrypted = DesCipher.encrypt(plain, KEY);
        try {
            assertFalse(Arrays.equals(plain, DesCipher.decrypt(encrypted, WRONG)));
        } catch (BadPaddingException expected) {
        }
    }
}
