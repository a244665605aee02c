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
  
  public void setMweb_url(String paramString)
  {
    mwebUrl = paramString;
  }
  
  public void setOrderId(String paramString)
  {
    orderId = paramString;
  }
  
  public void setOrderQuery(String paramString)
  {
    orderQuery = paramString;
  }
  
  public void setReferer(String paramString)
  {
    referer = paramString;
  }
}
