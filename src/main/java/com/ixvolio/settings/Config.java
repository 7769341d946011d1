/*
 * Gson maps the nested config object of the server reply onto these fields through the
 * SerializedName keys. Absent keys leave the fields null, and each getter returns the parsed value
 * with no default.
 */
package com.ixvolio.settings;

import com.google.gson.annotations.SerializedName;

public class Config {

	/**
	 * The JSON key text, not the field name, decides the match, so these keys must stay exactly as
	 * written to keep the banner and popup IDs filled.
	 */
	@SerializedName("admodID_banner")
	private String admobBannerID;
	@SerializedName("admodID_popup")
	private String admobPopupID;
	/**
	 * Kept as a string, while SettingManager.gendAds takes an int, so callers must parse it first.
	 */
	@SerializedName("admob_prob")
	private String admobProbability;
	@SerializedName("update")
	private UpdateSettings updateSettings;
	@SerializedName("frequent_ads")
	private FrequentAdsSettings frequentSettings;
	@SerializedName("fb")
	private FacebookSettings facebookSetting;
	@SerializedName("nokiax_bigkool_url")
	private String nokiaXStoreUrl;
	@SerializedName("img_banner_bigkool")
	private String nokiaXBannerImage;
	@SerializedName("img_vertical_bigkool")
	private String nokiaXPopupVerticalImage;
	@SerializedName("img_horizontal_bigkool")
	private String nokiaXPopupHorizontalImage;
	@SerializedName("FacebookAd")
	private FacebookAdSetting facebookAdSetting;
	public String getAdmobBannerID() {
		return admobBannerID;
	}

	public String getAdmobPopupID() {
		return admobPopupID;
	}

	public String getAdmobProbability() {
		return admobProbability;
	}



	public UpdateSettings getUpdateSettings() {
		return updateSettings;
	}

	public FrequentAdsSettings getFrequentSettings() {
		return frequentSettings;
	}

	public FacebookSettings getFacebookSettings() {
		return facebookSetting;
	}

	public String getNokiaXStoreUrl() {
		return nokiaXStoreUrl;
	}

	public String getNokiaXBannerImage() {
		return nokiaXBannerImage;
	}

	public String getNokiaXPopupVerticalImage() {
		return nokiaXPopupVerticalImage;
	}

	public String getNokiaXPopupHorizontalImage() {
		return nokiaXPopupHorizontalImage;
	}

	public FacebookAdSetting getFacebookAdSetting() {
		return facebookAdSetting;
	}
}
