/*
 * Mutable holder for a single url string, which is null until setUrl is called.
 */
package cn.midedor.sdk.v20.pay;

public class AliPayPrePayInfo
{
  private String url;

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }
}
