/*
 * Encrypts and decrypts byte arrays with single DES in ECB mode with PKCS5 padding. The key is
 * rebuilt from the raw key bytes through createKey on every call, so encrypt and decrypt must be
 * given the same key bytes.
 */
package cn.midedor.core.encrypt;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesCipher {

  public static byte[] decrypt(byte[] data, byte[] key)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
    Key k = createKey(key);
    // Padding always adds 1 to 8 bytes, so 10 bytes of input encrypt to 16 and 8 bytes also
    // encrypt to 16; decryption strips the padding again and throws on input whose length is not a
    // multiple of 8.
    Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5PADDING");
    cipher.init(Cipher.DECRYPT_MODE, k);
    return cipher.doFinal(data);
  }

  public static byte[] encrypt(byte[] data, byte[] key)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
    Key k = createKey(key);
    Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5PADDING");
    cipher.init(Cipher.ENCRYPT_MODE, k);
    return cipher.doFinal(data);
  }

  private static Key createKey(byte[] src)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    // DESKeySpec uses the first 8 bytes of src and throws InvalidKeyException when fewer are
    // given.
    DESKeySpec keySpec = new DESKeySpec(src);
    return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
  }

}
