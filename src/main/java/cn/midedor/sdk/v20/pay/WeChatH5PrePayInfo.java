/*
 * Bean for the WeChat H5 pre-pay JSON. It holds the web pay URL, order id, order query and
 * referer, which WeChatH5PayStrategy forwards to H5PayCenter. The URL accessors are spelled
 * Mweb_url, while the field is named mwebUrl.
 */
package cn.midedor.sdk.v20.pay;

public class WeChatH5PrePayInfo
{
  private String mwebUrl;
  private String orderId;
  private String orderQuery;
  private String referer;
  
  public String getMweb_url()
  {
    return mwebUrl;
  }
  
  public String getOrderId()
  {
    return orderId;
  }
  
  public String getOrderQuery()
  {
    return orderQuery;
  }
  
  public String getReferer()
  {
    return referer;
  }
  
  public void setMweb_url(String mwebUrl)
  {
    this.mwebUrl = mwebUrl;
  }
  
  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }
  
  public void setOrderQuery(String orderQuery)
  {
    this.orderQuery = orderQuery;
  }
  
  public void setReferer(String referer)
  {
    this.referer = referer;
  }
}
