/*
 * Gson fills this from the frequent_ads object of the config, keeping the app_exit, app_open,
 * popup and banner values as raw strings that callers must convert.
 */
package com.ixvolio.settings;

import com.google.gson.annotations.SerializedName;

public class FrequentAdsSettings {
	
	@SerializedName("app_exit")
	private String appExit;
	@SerializedName("app_open")
	private String appOpen;
	@SerializedName("popup")
	private String popup;
	@SerializedName("banner")
	private String banner;
	
	public String getAppExit() {
		return appExit;
	}
	
	public String getAppOpen() {
		return appOpen;
	}
	
	public String getPopup() {
		return popup;
	}
	
	public String getBanner() {
		return banner;
	}
}
