package cn.midedor.sdk.v20.pay;

public class UPPayPrePayInfo
{
  private String tn;

  public String getTn()
  {
    return tn;
  }

  public void setTn(String paramString)
  {
    tn = paramString;
  }
}
