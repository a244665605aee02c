/*
 * Mutable holder for three strings (invoice, totalAmount, payCode). Each is set and read
 * independently and stays null until its setter runs. The amount is kept as text, not a number.
 */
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

  public void setInvoice(String invoice)
  {
    this.invoice = invoice;
  }

  public void setPayCode(String payCode)
  {
    this.payCode = payCode;
  }

  public void setTotalAmount(String totalAmount)
  {
    this.totalAmount = totalAmount;
  }
}
