/*
 * Holds one Payable and starts its payment on execute. A null Payable makes execute do nothing.
 */
package cn.midedor.sdk.v20.pay;

public final class PayExecutor
{
  private Payable payable;
  
  public PayExecutor(Payable payable)
  {
    this.payable = payable;
  }
  
  public final void execute()
  {
    if (this.payable != null) {
      this.payable.doPay();
    }
  }
}
