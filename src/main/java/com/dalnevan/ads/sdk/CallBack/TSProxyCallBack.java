/*
 * Reports the outcome of an operation, either an error string or success.
 */
package com.dalnevan.ads.sdk.CallBack;

public interface TSProxyCallBack
{
    void onError(String err);
    void onSuccess();
}
