/*
 * Hashes a string to lowercase hexadecimal MD5. The text is encoded as UTF-8 and digested in one
 * call. Any exception, including a null argument, is printed and turned into an empty string.
 */
package cn.midedor.core.encrypt;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 字符串的 MD5，小写十六进制；出错时返回空串
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns each signed byte into 0..255 so the result always has two digits:
                // byte -1 becomes 0xff and is written as "ff". A 16-byte digest therefore always
                // gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
