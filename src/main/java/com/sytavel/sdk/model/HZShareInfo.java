/*
 * Mutable holder of share details, handed to the SDK callback's onShareGame.
 */
package com.sytavel.sdk.model;

public class HZShareInfo {
	public String name;
	public String icon;
	public String text;
	public String url;
}
