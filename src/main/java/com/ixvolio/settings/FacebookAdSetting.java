/*
 * Gson fills this from the FacebookAd object of the config: a usage flag plus banner, popup and
 * native placement IDs.
 */
package com.ixvolio.settings;

import com.google.gson.annotations.SerializedName;

public class FacebookAdSetting {
	@SerializedName("IsUsing")
	private boolean isUsingFacebookAd=false;
	@SerializedName("Banner")
	private String bannerID;
	@SerializedName("Popup")
	private String popupID;
	
	@SerializedName("Native")
	private String nativeID;
	
	public boolean usingFacebookAd(){
		return isUsingFacebookAd ;
	}
	public String getPopupID(){
		return popupID;
	}
	public String getBannerID(){
		return bannerID;
	}
	public String getNativeID(){
		return nativeID;
	}
}
