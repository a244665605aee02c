/*
 * Contract with a single method, doPay, which PayExecutor calls to start a payment.
 */
package cn.midedor.sdk.v20.pay;

public abstract interface Payable
{
  public abstract void doPay();
}
