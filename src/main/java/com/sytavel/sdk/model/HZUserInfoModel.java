/*
 * Session model holding user, device and game fields, the UI language and theme, and the list of
 * saved accounts. Other methods here derive views from that state. getAccoutByType filters accouts
 * by the type each account computes for itself. sortData reorders a list it is given by descending
 * time. getLocale maps lang to a Locale, and printUserInfo writes most fields through
 * SdkUtils.log.
 */
package com.sytavel.sdk.model;

import app.net.SdkUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HZUserInfoModel {
	public String userId;
	public String os;
	public String osVersion;
	public String model;
	public int gameId;
	public String gameName;
	public String deviceId;
	public String gameVersion;
	public String loginUserName;
	/**
	 * Read by getLocale; only "zh_CN" and "zh_TW" change the result, and anything else means
	 * English.
	 */
	public String lang = "en_US"; // "en_US"    "zh_CN"   "zh_TW"
	public String theme = "dark";
	public List<HZUserAccount> accouts;

	/**
	 * accouts must be set before this is called, because size() is read without a null check.
	 * Returns a new list, which is empty when no account's type matches.
	 */
	public List<HZUserAccount> getAccoutByType(String type) {
		List<HZUserAccount> list = new ArrayList<HZUserAccount>();
		if (accouts.size() > 0) {
			for (HZUserAccount account : accouts) {
				if (TextUtils.equals(account.getAccountType(), type)) {
					list.add(account);
				}

			}
		}
		return list;
	}

	/**
	 * Sorts the passed list in place, not the accouts field, and returns that same list. Times 5,
	 * 9, 7 become 9, 7, 5. Collections.sort is stable, so accounts with equal times keep their
	 * order.
	 */
	public List<HZUserAccount> sortData(List<HZUserAccount> accouts) {

		Collections.sort(accouts, new Comparator<HZUserAccount>() {
			public int compare(HZUserAccount a1, HZUserAccount a2) {
				if (a1.getTime() < a2.getTime()) {
					return 1;
				} else if (a1.getTime() > a2.getTime()) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		return accouts;
	}

	/**
	 * TextUtils.equals treats null as unequal, so a null or unknown lang falls through to English.
	 */
	public Locale getLocale() {
		if (TextUtils.equals(lang, "zh_CN")) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if (TextUtils.equals(lang, "zh_TW")) {
			return Locale.TRADITIONAL_CHINESE;
		} else {
			return Locale.ENGLISH;
		}
	}

	/**
	 * loginUserName and the account list are not printed.
	 */
	public void printUserInfo() {
		SdkUtils.log("HandzoneSdkLog-----==============用户数据=================");
		SdkUtils.log("SytavelSdkLog-----===== userId = " + userId);
		SdkUtils.log("SytavelSdkLog-----===== os = " + os);
		SdkUtils.log("SytavelSdkLog-----===== osVersion = " + osVersion);
		SdkUtils.log("SytavelSdkLog-----===== model = " + model);
		SdkUtils.log("SytavelSdkLog-----===== gameId = " + gameId);
		SdkUtils.log("SytavelSdkLog-----===== gameName = " + gameName);
		SdkUtils.log("SytavelSdkLog-----===== deviceId = " + deviceId);
		SdkUtils.log("SytavelSdkLog-----===== gameVersion = " + gameVersion);
		SdkUtils.log("SytavelSdkLog-----===== locale = " + lang);
		SdkUtils.log("SytavelSdkLog-----===== theme = " + theme);
		SdkUtils.log("HandzoneSdkLog-----======================================");
	}
}
