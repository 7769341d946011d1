/*
 * Gson fills this from the fb object of the config, holding a page URL and an app ID.
 */
package com.ixvolio.settings;

import com.google.gson.annotations.SerializedName;

public class FacebookSettings {
	@SerializedName("page")
	private String fanpageUrl;
	@SerializedName("appID")
	private String appID;

	public String getFanpageUrl() {
		return fanpageUrl;
	}
	public String getAppID() {
		return appID;
	}
}
