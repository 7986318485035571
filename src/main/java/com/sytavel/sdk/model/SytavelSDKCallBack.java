/*
 * Contract the host implements to receive SDK outcomes, with result codes and messages for
 * failures and raw strings for payments, queries and language changes.
 */
package com.sytavel.sdk.model;

public interface SytavelSDKCallBack {
    public void onSdkFail(int result,String message);
    public void onLoginSuccess(int result);
    public void onQZFSuccess(int result);
    public void onLoginFail(int result,String message);
    public void onSwitchAccount();
    public void onPaySuccess(String message);
    public void onPayFail(int result,String message);
    /**
     * Receives the filled HZShareInfo to share.
     */
    public void onShareGame(HZShareInfo shareInfo);
    public void onInAppQuerySuccess(String message);
    public void onUpdateLanguage(String message);
}
