/*
 * Fetches ad settings from a remote service and drives house banner and popup images and an AdMob
 * interstitial. getSettingsFromServer posts a JSON request, parses the reply into ServerSettings
 * with Gson, copies the image and store URLs into fields and starts the popup image load.
 * get5PlayConfigSettings refreshes one of those URL pairs for a named event. Both fetch methods
 * block on HTTP, so callers must run them off the main thread. Image loads finish asynchronously
 * and set isPopupLoaded or isBannerLoaded, which showPopup and callers check before showing
 * anything.
 */
package com.ixvolio.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixvolio.pikachu2015.R;
import com.ixvolio.utility.DeviceUtility;
import com.ixvolio.utility.GraphicUserInterfaceUtility;
import com.ixvolio.utility.NetworkUltility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.InputStream;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingManager {

	private static final String ADVERTISING_ID = "YOUR_APP_ID";
	
	public static enum AdsType {
		ADMOB, IXVOLIO, DISABLE
	}
	private String bannerUrl;
	private String popupUrl;
	private String bannerStoreUrl;
	private String popupStoreUrl;

	private boolean isPopupLoaded = false;
	private boolean isBannerLoaded = false;

	private Bitmap bannerImage;
	private Bitmap popupImage;
	private ServerSettings serverSettings;
	private InterstitialAd interstitial;

	/**
	 * accumulate on a fresh object acts like put here because each key is added only once; a
	 * repeated key would turn into an array.
	 */
	private String buildGetConfigMessage(Activity act) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.accumulate("appid", ADVERTISING_ID);
		jo.accumulate("did", DeviceUtility.getDeviceId(act));
		jo.accumulate("os", "android");
		return jo.toString();
	}

	/**
	 * Same three keys as the config request plus event, the name that get5PlayConfigSettings later
	 * matches against banner or popup.
	 */
	private String buildGet5PlayAdsMessage(Activity act, String eventName) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.accumulate("appid", ADVERTISING_ID);
		jo.accumulate("did", DeviceUtility.getDeviceId(act));
		jo.accumulate("os", "android");
		jo.accumulate("event", eventName);
		return jo.toString();
	}

	public void getSettingsFromServer(Activity act) throws JSONException {
		// Cleared first so a failed fetch leaves serverSettings null, which makes showPopup,
		// loadInterstitial and forceShowInterstitial return early.
		serverSettings = null;
		String configMessage = buildGetConfigMessage(act);
		String result = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(ServerSettings.SERVER_URL);
			StringEntity se = new StringEntity(configMessage);
			httpPost.setEntity(se);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			InputStream inputStream = httpResponse.getEntity().getContent();
			// A null stream leaves result empty, and a thrown network error is only logged, so
			// result also stays empty then.
			if (inputStream != null)
				result = NetworkUltility.convertInputStreamToString(inputStream);
			else
				result = "";
		} catch (Exception e) {
			Log.d("SettingManager", e.getLocalizedMessage());
		}
		Log.i("SettingManager", "get ads" + result);

		// Gson returns null for an empty string, so an empty reply skips the block below instead
		// of throwing.
		serverSettings = parseServerSettings(result);
		if (serverSettings != null) {
			bannerUrl = serverSettings.getBannerUrl();
			popupUrl = serverSettings.getPopupHorizontalUrl();
			bannerStoreUrl = serverSettings.getStoreUrl();
			// Banner and popup share the reply's single store URL until an event fetch replaces
			// one of them.
			popupStoreUrl = serverSettings.getStoreUrl();
			// Only the popup image is preloaded here; the banner image loads when loadBannerImage
			// is called.
			initAds();
		}
	}

	public void get5PlayConfigSettings(Activity act, String eventName) throws JSONException {
		String configMessage = buildGet5PlayAdsMessage(act, eventName);
		String result = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(ServerSettings.IXVOLIO_URL);
			StringEntity se = new StringEntity(configMessage);
			httpPost.setEntity(se);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			InputStream inputStream = httpResponse.getEntity().getContent();
			if (inputStream != null)
				result = NetworkUltility.convertInputStreamToString(inputStream);
			else
				result = "";
		} catch (Exception e) {
			Log.d("SettingManager", e.getLocalizedMessage());
		}
		// The house ad reply uses the same ServerSettings shape, but only its image and store
		// fields are read, and serverSettings itself is left unchanged.
		ServerSettings settings = parseServerSettings(result);

		if (settings != null) {
			// Event names match regardless of case, so BANNER also matches; any other event parses
			// the reply and changes nothing.
			if (eventName.equalsIgnoreCase("banner")) {
				bannerUrl = settings.getBannerUrl();
				bannerStoreUrl = settings.getStoreUrl();
			}
			if (eventName.equalsIgnoreCase("popup")) {
				// The popup takes the horizontal image; the vertical URL is not read anywhere in
				// this class.
				popupUrl = settings.getPopupHorizontalUrl();
				popupStoreUrl = settings.getStoreUrl();
				// The popup image reloads right away, while a new banner URL waits for
				// loadBannerImage.
				loadPopupImage();
			}
		}
	}

	private void initAds() {
		loadPopupImage();
	}

	/**
	 * Returns null for an empty string or malformed JSON; JsonSyntaxException extends
	 * JsonParseException, so bad text is printed and swallowed here.
	 */
	private ServerSettings parseServerSettings(String data) {
		Gson gson = new GsonBuilder().create();
		ServerSettings settings = null;
		try {
			settings = gson.fromJson(data, ServerSettings.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return settings;
	}

	public void loadBannerImage() {
		String url = bannerUrl;
		// Unlike loadPopupImage, an empty URL is not skipped here, and isBannerLoaded is never
		// reset, so after one success it stays true while a new image loads.
		if (url != null) {
			ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Runs on success only; a failed load leaves the previous bitmap and flag as
					// they were.
					bannerImage = loadedImage;
					isBannerLoaded = true;
				}
			});
		}
	}

	public void loadPopupImage() {
			if (popupUrl == null || popupUrl.length() == 0)
				return;
			// Reset before loading so showPopup waits for the new image instead of showing the old
			// bitmap with a new store URL.
			isPopupLoaded = false;
			ImageLoader.getInstance().loadImage(popupUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.i("SettingManager", "popup image is loaded");
					popupImage = loadedImage;
					isPopupLoaded = true;
				}
			});
	}

	public void loadInterstitial(Context context) {
		// The ad unit is created once and keeps its first popup ID; later calls only request a new
		// ad.
		if (interstitial == null) {
			// Without fetched settings there is no ad unit ID, so nothing is created or loaded.
			if (serverSettings == null)
				return;
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(serverSettings.getConfig().getAdmobPopupID());
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}


	public void showInterstitial(Context context) {
		// Needs the interstitial to exist already, created by loadInterstitial or
		// forceShowInterstitial; the context argument is not used.
		interstitial.show();
	}
	
	public void forceShowInterstitial(Context context){
		if (interstitial == null) {
			if (serverSettings == null)
				return;
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(serverSettings.getConfig().getAdmobPopupID());
		}
		// A ready ad shows at once; otherwise a one-shot listener shows it when the request
		// finishes loading.
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Clearing the listener first keeps later loads through loadInterstitial from
					// showing the ad on their own.
					interstitial.setAdListener(null);
					interstitial.show();
				}
			});
			interstitial.loadAd(adRequest);
		}
	}

	public void showPopup(Context context, IxvoLioAdsListener adsListener) {
		if (serverSettings == null)
			return;
		// If the image has not finished loading, the call does nothing and does not retry.
		if (isPopupLoaded)
			showImageDialog(popupImage, context, adsListener);
	}

	private void showImageDialog(Bitmap bitmap, final Context context, final IxvoLioAdsListener adsListener) {
		final Dialog ad = new Dialog(context);
		// Captured now, so a later event fetch cannot change where this open dialog links.
		final String storeUrl = popupStoreUrl;
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View mainView = LayoutInflater.from(context).inflate(R.layout.diaglog_image, null);
		ImageView img = mainView.findViewById(R.id.image);
		ImageButton btn = mainView.findViewById(R.id.btn_close);

		ad.setContentView(mainView);

		ad.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ad.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Neither the back key nor an outside tap closes the dialog; only the close button or a
		// tap on the image does.
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);

		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		img.setImageDrawable(drawable);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener runs before dismissal; if it throws, the exception is printed and
				// the dialog stays open.
				try {
					adsListener.onClickClose();
					ad.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Tapping the image reports the URL, opens the store, then closes the dialog,
					// in that order.
					adsListener.onClickAds(storeUrl);
					GraphicUserInterfaceUtility.showStoreApp(context, storeUrl);
					ad.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ad.show();
	}

	/**
	 * The argument is the percentage chance of AdMob. nextInt(100) gives 0 to 99, so with 30 a
	 * draw of 29 returns ADMOB and a draw of 30 returns IXVOLIO. Values at or below 0 always give
	 * IXVOLIO, values at or above 100 always give ADMOB, and DISABLE is never returned.
	 */
	public AdsType gendAds(int admobProbability) {
		if (admobProbability == 0)
			return AdsType.IXVOLIO;
		if (admobProbability == 100)
			return AdsType.ADMOB;
		Random rand = new Random();
		int value = rand.nextInt(100);
		if (value < admobProbability)
			return AdsType.ADMOB;
		else
			return AdsType.IXVOLIO;
	}

	public ServerSettings getServerSettings() {
		return serverSettings;
	}

	public Bitmap getPopupImage() {
		return this.popupImage;
	}

	public Bitmap getBannerImage() {
		return this.bannerImage;
	}

	public InterstitialAd getInterstitial() {
		return this.interstitial;
	}

	public boolean isPopupLoaded() {
		return this.isPopupLoaded;
	}

	public boolean isBannerLoaded() {
		return this.isBannerLoaded;
	}

	public boolean isLoadedInterstitial() {
		// Needs the interstitial to have been created by loadInterstitial or
		// forceShowInterstitial.
		return this.interstitial.isLoaded();
	}
	public String getBannerUrl(){
		return this.bannerUrl;
	}
	public String getPopupUrl(){
		return this.popupUrl;
	}
	public String getBannerStoreUrl(){
		return this.bannerStoreUrl;
	}
}
