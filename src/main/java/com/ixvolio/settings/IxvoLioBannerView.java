/*
 * Shows a house banner image through Universal Image Loader and opens the store link when tapped.
 * loadData stores both URLs, starts the image load and installs the click listener. refreshData
 * swaps the URLs and reloads the image; the listener reads storeUrl at tap time, so it follows the
 * new link.
 */
package com.ixvolio.settings;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixvolio.pikachu2015.R;
import com.ixvolio.utility.GraphicUserInterfaceUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IxvoLioBannerView extends ImageView {

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	private String bannerUrl;
	private String storeUrl;


	public IxvoLioBannerView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		imageLoader = ImageLoader.getInstance();
		// Empty or failed URIs show the error drawable instead of leaving the view blank.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.imgerror)
				.showImageOnFail(R.drawable.imgerror)
				.build();
	}
	
	public void loadData(String bannerUrl, String storeUrl) {
		this.bannerUrl = bannerUrl;
		this.storeUrl = storeUrl;
		showBanner();
	}
	
	public void refreshData(String bannerUrl, String storeUrl){
		this.bannerUrl = bannerUrl;
		this.storeUrl = storeUrl;
		imageLoader.displayImage(bannerUrl,this,options);
	}

	private void showBanner() {
		imageLoader.displayImage(bannerUrl,this,options);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i("IxvoLio","Banner on click");
				GraphicUserInterfaceUtility.showStoreApp(getContext(), storeUrl);
			}
		});
	}
	
	
	// Height follows the width at a fixed 32:5 banner ratio
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// For example, a 640 pixel width gives 640 * 5 / 32 = 100 pixels; the integer division
		// rounds down, and the height spec is ignored.
		int heighSize = widthSize * 5 / 32;
		setMeasuredDimension(widthSize, heighSize);		
	}
}
