/*
 * Gson target for the whole server reply: house ad image URLs, one store URL and the nested config
 * object, plus the two endpoints that SettingManager posts to.
 */
package com.ixvolio.settings;

import com.google.gson.annotations.SerializedName;

public class ServerSettings {
	/**
	 * Config requests go here, while IXVOLIO_URL takes the per-event house ad requests.
	 */
	public static final String SERVER_URL="http://ads.example:8888/adsservice-0.0.1-SNAPSHOT/getads/config";
	public static final String IXVOLIO_URL ="http://ads.example:8888/adsservice-0.0.1-SNAPSHOT/getads/house";
	
	@SerializedName("store_url")
	private String storeUrl;
	@SerializedName("img_horizontal")
	private String popupHorizontalUrl;
	@SerializedName("img_vertical")
	private String popupVerticalUrl;
	@SerializedName("img_banner")
	private String bannerUrl;
	@SerializedName("config")
	private Config config;
	
	public String getStoreUrl() {
		return storeUrl;
	}
	
	public String getPopupHorizontalUrl() {
		return popupHorizontalUrl;
	}
	
	public String getPopupVerticalUrl() {
		return popupVerticalUrl;
	}
	
	public String getBannerUrl() {
		return bannerUrl;
	}
	
	public Config getConfig() {
		return config;
	}
}
