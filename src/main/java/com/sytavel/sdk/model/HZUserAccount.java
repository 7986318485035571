/*
 * Serializable record of one saved login, holding a name, a password, optional social tokens and
 * display names, and an int time. makeUserAccount builds a plain account from the name, password
 * and time. getAccountType classifies an account from its social fields first and then from name
 * prefixes. The name and password getters turn null into an empty string, and the social fields
 * start empty rather than null, so the emptiness and prefix checks in getAccountType need no null
 * guards.
 */
package com.sytavel.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;

public class HZUserAccount implements Serializable{
	
	public String userName;
	public String userPassword;
	public String fbToken = "";
	public String fbName = "";
	public String googleToken = "";
	public String googleName = "";
	/**
	 * Sort key for HZUserInfoModel.sortData, which puts larger values first.
	 */
	public int time;
	
	
	public void copyVal(HZUserAccount account){
		
	}
	
	public static HZUserAccount makeUserAccount(String userName, String userPassword, int time) {
		HZUserAccount account = new HZUserAccount();
		account.setUserName(userName);
		account.setUserPassword(userPassword);
		account.setTime(time);
		return account;
	}
	
	
	/**
	 * Facebook is checked first, so an account with both social sets filled, or named "fb@...", is
	 * "fb". A name and its token must both be non-empty; one alone does not count. Examples: name
	 * "gp@x" with empty Facebook fields gives "google", and name "bob" with no tokens gives
	 * "sytavel".
	 */
	public String getAccountType() {
		if ((!TextUtils.isEmpty(getFbName()) && !TextUtils.isEmpty(getFbToken())) ||
			getUserName().startsWith("fb@")) {
			return "fb";
		}else if ((!TextUtils.isEmpty(getGoogleName()) && !TextUtils.isEmpty(getGoogleToken())) ||
			getUserName().startsWith("gp@")) {
			return "google";
		}else {
			return "sytavel";
		}
	}
	public String getFbName() {
		return fbName;
	}

	public String getFbToken() {
		return fbToken;
	}

	public String getGoogleName() {
		return googleName;
	}

	public String getGoogleToken() {
		return googleToken;
	}
	
	public int getTime() {
		return time;
	}

	/**
	 * Null becomes "" so the startsWith calls in getAccountType never see null.
	 */
	public String getUserName() {
		return userName == null ? "" : userName;
	}
	

	public String getUserPassword() {
		return userPassword == null ? "" : userPassword;
	}
	
	public void setFbName(String fbName) {
		this.fbName = fbName;
	}

	public void setFbToken(String fbToken) {
		this.fbToken = fbToken;
	}

	public void setGoogleName(String googleName) {
		this.googleName = googleName;
	}

	public void setGoogleToken(String googleToken) {
		this.googleToken = googleToken;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	
}
