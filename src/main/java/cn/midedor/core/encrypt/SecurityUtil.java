/*
 * DES encryption and decryption of strings with a caller-supplied key. DesCipher does the byte
 * work, plaintext is UTF-8, and ciphertext travels as Base64 text. On any failure, including null
 * text, both methods print the stack trace and return null rather than throw.
 */
package cn.midedor.core.encrypt;

import android.util.Base64;

public class SecurityUtil {

    /**
     * DES 加密，结果为 Base64 文本；出错时返回 null
     */
    public static String encryptDes(String text, byte[] key) {
        try {
            // NO_WRAP keeps the Base64 output on one line with no inserted line breaks. decryptDes
            // decodes with the same flag, so output from this method can be passed straight back
            // to it.
            return Base64.encodeToString(DesCipher.encrypt(text.getBytes("UTF-8"), key), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * DES 解密 Base64 文本；出错时返回 null
     */
    public static String decryptDes(String text, byte[] key) {
        try {
            // Decoding happens before decryption. Malformed Base64 or a wrong key throws inside
            // the try block, so the caller gets null instead of an exception.
            return new String(DesCipher.decrypt(Base64.decode(text, Base64.NO_WRAP), key), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
