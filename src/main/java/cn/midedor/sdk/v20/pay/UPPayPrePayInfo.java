/*
 * Mutable holder for a single tn string, which is null until setTn is called.
 */
package cn.midedor.sdk.v20.pay;

public class UPPayPrePayInfo
{
  private String tn;

  public String getTn()
  {
    return tn;
  }

  public void setTn(String tn)
  {
    this.tn = tn;
  }
}
