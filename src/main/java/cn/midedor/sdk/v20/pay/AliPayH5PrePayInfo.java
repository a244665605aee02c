/*
 * Carries the qrcode string that AliPayH5PayStrategy reads from the pre-pay JSON.
 */
package cn.midedor.sdk.v20.pay;

public class AliPayH5PrePayInfo
{
  private String qrcode;
  
  public final String getQrcode()
  {
    return this.qrcode;
  }
}
