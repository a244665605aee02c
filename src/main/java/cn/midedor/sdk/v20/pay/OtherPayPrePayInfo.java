package cn.midedor.sdk.v20.pay;

public class OtherPayPrePayInfo
{
  private String invoice;
  private String totalAmount;
  private String payCode;

  public String getInvoice()
  {
    return invoice;
  }

  public String getPayCode()
  {
    return payCode;
  }

  public String getTotalAmount()
  {
    return totalAmount;
  }

  public void setInvoice(String paramString)
  {
    invoice = paramString;
  }

  public void setPayCode(String paramString)
  {
    payCode = paramString;
  }

  public void setTotalAmount(String paramString)
  {
    totalAmount = paramString;
  }
}
