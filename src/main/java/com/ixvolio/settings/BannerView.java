/*
 * Holds two children in one relative layout: a Google Mobile Ads AdView and an IxvoLioBannerView
 * image banner. The first loadData call builds both children and starts their loads. Later calls
 * only hand new URLs to the image banner. showAdmob and showIxvoLio then switch which child is
 * visible, and both need loadData to have run first because they touch adView.
 */
package com.ixvolio.settings;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerView extends RelativeLayout {

	/**
	 * Set on the first loadData call so the two children are added to the layout only once.
	 */
	private boolean isLoaded = false;
	private AdView adView;
	private IxvoLioBannerView ixvolioBannerView;

	public BannerView(Context context) {
		super(context);
	}

	public void loadData(String ixvolioBannerUrl, String storeUrl, Context context, String admobId) {
		if (isLoaded) {
			// Repeated calls reuse the existing children rather than stacking more views into this
			// layout.
			refreshBanner(ixvolioBannerUrl, storeUrl);
		} else {
			isLoaded = true;
			addAdmob(context, admobId);
			addIxvoLio(ixvolioBannerUrl, storeUrl, context);
		}
	}

	public void refreshBanner(String ixvolioBannerUrl, String storeUrl) {
		ixvolioBannerView.refreshData(ixvolioBannerUrl, storeUrl);
	}


	private void addAdmob(Context context, String adID) {
		adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adID);
		addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The listener only logs a failure with its error code; visibility is left to showAdmob
		// and showIxvoLio.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.w("Ads", "failed " + errorCode);
			}
		});
	}

	private void addIxvoLio(String ixvolioBannerUrl, String storeUrl, Context context) {
		if (ixvolioBannerUrl.length() == 0 || storeUrl.length() == 0)
			ixvolioBannerView = null;
		ixvolioBannerView = new IxvoLioBannerView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ixvolioBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ixvolioBannerView.setLayoutParams(params);
		addView(ixvolioBannerView);
		ixvolioBannerView.loadData(ixvolioBannerUrl, storeUrl);
	}

	public void showAdmob() {
		adView.setVisibility(RelativeLayout.VISIBLE);
		if (ixvolioBannerView != null)
			ixvolioBannerView.setVisibility(RelativeLayout.GONE);
	}

	public void showIxvoLio() {
		if (ixvolioBannerView != null){
			ixvolioBannerView.setVisibility(RelativeLayout.VISIBLE);
			adView.setVisibility(RelativeLayout.GONE);
	}
	}

}
