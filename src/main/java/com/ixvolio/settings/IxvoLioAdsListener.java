/*
 * Callback base for the popup dialog; both hooks do nothing unless a subclass overrides them.
 */
package com.ixvolio.settings;

public class IxvoLioAdsListener {

	public void onClickAds(String storeUrl) {

	}

	public void onClickClose() {
		
	}
}
