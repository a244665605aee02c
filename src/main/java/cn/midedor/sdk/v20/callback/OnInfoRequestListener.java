/*
 * Listener with three argument-free hooks, for the start, success and failure of an info request.
 */
package cn.midedor.sdk.v20.callback;

public interface OnInfoRequestListener {
    void onInfoRequestStart();

    void onInfoRequestSuccess();

    void onInfoRequestFailure();
}
