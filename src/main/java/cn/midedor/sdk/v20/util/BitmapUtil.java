/*
 * Serializes a Bitmap into a byte array in the caller's chosen format, returning null for a null
 * bitmap.
 */
package cn.midedor.sdk.v20.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 位图工具类
 */
public final class BitmapUtil {

  private static int maxWidth = 128;
  private static int maxHeight = 128;
  
  /**
   * Bitmap转换成byte[]
   * @param bitmap
   * @param format
   * @return
   */
  public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
    if (bitmap == null) {
      return null;
    }
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Quality 100 keeps lossy formats at full quality; PNG ignores this value.
    bitmap.compress(format, 100, baos);
    return baos.toByteArray();
  }
  
}
