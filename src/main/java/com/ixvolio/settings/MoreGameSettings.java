/*
 * Holds a store URL, mapped by Gson from the JSON key store_url, with only a getter.
 */
package com.ixvolio.settings;

import com.google.gson.annotations.SerializedName;

public class MoreGameSettings {
	
	@SerializedName("store_url")
	private String storeUrl;
	
	public String getStoreUrl() {
		return storeUrl;
	}

}
