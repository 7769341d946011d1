/*
 * Hosts the Unity game in an Android activity and lays a native ad banner over it in a
 * FrameLayout. On creation it starts GetSettingsTask, which fetches server settings off the UI
 * thread and then starts loading either a Facebook or an AdMob interstitial. Until those settings
 * arrive, showPopupAds and showBannerAds find them null and do nothing. The public ad, dialog and
 * Facebook methods move their UI work onto the UI thread with runOnUiThread, so they can be called
 * from other threads. Facebook login results are cached in SharedPreferences and sent to the Unity
 * object "LeaderboardPopup" through UnitySendMessage.
 */
package com.ixvolio.pikachu2015;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.model.GraphUser;
import com.ixvolio.googleanalytics.Ganalytics;
import com.ixvolio.settings.BannerView;
import com.ixvolio.settings.IxvoLioAdsListener;
import com.ixvolio.settings.ServerSettings;
import com.ixvolio.settings.SettingManager;
import com.ixvolio.utility.NetworkUltility;
import com.ixvolio.utility.TaskHelper;
import com.ixvolio.utility.Utils;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Facebook InterstitialAdListener, so the ad callbacks further down react to
 * events on facebookInterstitialAd.
 */
public class MainActivity extends UnityPlayerNativeActivity implements InterstitialAdListener {
    /**
     * Names the private SharedPreferences file; the Facebook user ID is cached there under
     * FBID_KEY.
     */
    private final static String PREFERENCE_KEY = "pikachuPref";
    private final static String FBID_KEY = "fbid";
    /**
     * Created in loadAppSetting during onCreate; every ad method below reads server settings
     * through it.
     */
    private SettingManager settingManager;
    private BannerView bannerView;
    /**
     * Assigned only in loadFacebookInterstitialAd, which runs only when the server config enables
     * Facebook ads, so otherwise it stays null.
     */
    private InterstitialAd facebookInterstitialAd;
    private FrameLayout layout;
    private AdListener adInterstitialListener;
    private Ganalytics gAnalytics;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* set up layout */
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root and then added with addContentView, so it sits on top of the
        // Unity player's content instead of replacing it.
        layout = (FrameLayout) inflater.inflate(R.layout.activity_main, null);
        this.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));

        /* init components */
        layout.requestFocus();
        initImageLoader();
        // layout must already be assigned here because initBannerView adds the banner to it.
        initBannerView();
        loadAppSetting();
        gAnalytics = Ganalytics.getInstance(this);
        gAnalytics.getUserActionTracking().sendStartGame();

        // Reloads an AdMob interstitial each time one closes, so the next showPopupAds call can
        // find one already loaded.
        adInterstitialListener = new AdListener() {
            @Override
            public void onAdClosed() {
                settingManager.loadInterstitial(MainActivity.this);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the active Facebook session so that the login opened in
        // connectFB can complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Returns true for the settings item without doing anything; any other item goes to the
        // default handling.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    /**
     * Picks an ad network for one popup and shows its ad if one is ready; when server settings are
     * still null it does nothing.
     */
    public void showPopupAds() {
        runOnUiThread(new Runnable() {

            public void run() {
                // check ServerSettings is null or not
                ServerSettings settings = settingManager.getServerSettings();
                if (settings != null) {
                    // parseInt throws NumberFormatException on a non-numeric probability string;
                    // "30" becomes 30, which gendAds uses to choose the AdsType.
                    int admobProb = Integer.parseInt(settings.getConfig().getAdmobProbability());
                    SettingManager.AdsType ads = settingManager.gendAds(admobProb);
                    switch (ads) {
                        case ADMOB:

                            // When the server enables Facebook ads, the ADMOB branch shows the
                            // Facebook interstitial instead of the AdMob one.
                            if (settings.getConfig().getFacebookAdSetting() != null
                                    && settings.getConfig().getFacebookAdSetting().usingFacebookAd()) {
                                // An ad that is still loading is skipped, not waited for;
                                // onInterstitialDismissed starts the next load after each display.
                                if (facebookInterstitialAd.isAdLoaded()) {
                                    facebookInterstitialAd.show();
                                }
                            } else {
                                if (settingManager.getInterstitial() != null
                                        && settingManager.isLoadedInterstitial()) {
                                    // The listener is attached again before each show so that
                                    // closing this ad triggers the reload in
                                    // adInterstitialListener.
                                    settingManager.getInterstitial().setAdListener(adInterstitialListener);
                                    settingManager.showInterstitial(MainActivity.this);
                                } else {
                                    // Nothing is shown on this call; the load started here lets a
                                    // later call find a loaded interstitial.
                                    settingManager.loadInterstitial(MainActivity.this);
                                }
                            }

                            break;
                        case IXVOLIO:
                            if (settingManager.isPopupLoaded()) {
                                settingManager.showPopup(MainActivity.this, new IxvoLioAdsListener());
                                // load popup config in background
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            settingManager.get5PlayConfigSettings(MainActivity.this, "popup");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // No popup is shown this time; the image load prepares one for a
                                // later call.
                                settingManager.loadPopupImage();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Loads banner data, makes the banner visible and then picks which network's ad it shows; when
     * settings are null it does nothing.
     */
    public void showBannerAds() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ServerSettings settings = settingManager.getServerSettings();
                // Banner data is loaded before the banner is made visible. An AdsType other than
                // IXVOLIO or ADMOB hides it again.
                if (bannerView != null && settings != null) {
                    bannerView.loadData(settingManager.getBannerUrl(), settingManager.getBannerStoreUrl(),
                            MainActivity.this, settings.getConfig().getAdmobBannerID());
                    Log.i("banner url", settingManager.getBannerUrl());
                    Log.i("banner store url", settingManager.getBannerStoreUrl());
                    bannerView.setVisibility(View.VISIBLE);
                    // Each call makes a new gendAds choice, so consecutive banners can come from
                    // different networks.
                    int admobProb = Integer.parseInt(settingManager.getServerSettings().getConfig()
                            .getAdmobProbability());
                    SettingManager.AdsType ads = settingManager.gendAds(admobProb);
                    switch (ads) {
                        case IXVOLIO:
                            bannerView.showIxvoLio();
                            // load next banner
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        // Same background refresh as in showPopupAds, but for the
                                        // "banner" config.
                                        settingManager.get5PlayConfigSettings(MainActivity.this, "banner");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                            break;
                        case ADMOB:
                            bannerView.showAdmob();
                            break;
                        default:
                            // For any choice other than IXVOLIO or ADMOB, the banner that was just
                            // made visible is hidden again.
                            bannerView.setVisibility(View.INVISIBLE);

                            break;
                    }

                }
            }
        });
    }

    public void hideBannerAds() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The null check covers calls made before initBannerView has run.
                if (bannerView != null) {
                    bannerView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    public void ratingGame() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.ixvolio.pikachu2015"));
        startActivity(intent);
    }

    /**
     * Asks the player to confirm before exiting; "no" only closes the dialog.
     */
    public void endGame() {
        runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                dialog.setTitle(R.string.confirm_exit_game);
                dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // finish closes the activity, and System.exit then ends the whole process,
                        // including the Unity player.
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
                dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                    }
                });

                dialog.show();
            }

        });

    }

    /**
     * Builds one Google Analytics event from the four values and sends it through the tracker held
     * by gAnalytics.
     */
    public void analyticLogEvents(String category, String action, String label, long logValue) {
        /* log event */
        gAnalytics.getEasyTracker().send(
                MapBuilder.createEvent(category, action, label, logValue).build());

    }

    /**
     * Posts the Facebook ID flow to the UI thread because promptConnectFacebook shows toasts and
     * dialogs.
     */
    public void getFacebookID() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptConnectFacebook();
            }
        });

    }

    /**
     * Returns the connection state at once, without waiting for the toast that is posted to the UI
     * thread when offline.
     */
    public boolean checkInternetConnection() {
        boolean result;
        if (!NetworkUltility.isConnected(this)) {
            result = false;

            // Show popup no internet connection
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this,
                            MainActivity.this.getResources().getString(R.string.no_internet_connection),
                            Toast.LENGTH_LONG).show();
                }
            });
        } else {
            result = true;
        }
        return result;
    }

    private void initBannerView() {
        // create original view
        bannerView = new BannerView(this);
        // Places a 320 by 50 dp banner at the bottom centre, converting the dp values to pixels
        // for the layout params.
        layout.addView(bannerView, new FrameLayout.LayoutParams(Utils.convertDpToPixel(this, 320), Utils
                .convertDpToPixel(this, 50), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        bannerView.clearAnimation();
        // Stays hidden until showBannerAds makes it visible.
        bannerView.setVisibility(View.INVISIBLE);
    }

    private void initImageLoader() {
        // Sets a 10,000 ms connect timeout and a 50,000 ms read timeout, and keeps one in-memory
        // cached size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).imageDownloader(
                new BaseImageDownloader(this, 10 * 1000, 50 * 1000)).denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);

    }

    private void loadAppSetting() {
        settingManager = new SettingManager();
        // The settings fetch runs on GetSettingsTask's background thread; its onPostExecute
        // continues the setup.
        TaskHelper.execute(new GetSettingsTask());

    }

    private void loadFacebookInterstitialAd(String popupID) {
        facebookInterstitialAd = new InterstitialAd(this, popupID);
        facebookInterstitialAd.setAdListener(this);
        // onAdLoaded fires when loading finishes; showPopupAds checks isAdLoaded before showing.
        facebookInterstitialAd.loadAd();
        Log.i("facebook popup", "load ad");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.i("facebook popup", "load ad");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.i("facebook popup", "loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Starts loading the next Facebook interstitial as soon as one is dismissed, so a later
        // popup can be shown without waiting.
        facebookInterstitialAd.loadAd();
        Log.i("facebook popup", "load ad");
    }

    private void promptConnectFacebook() {

        // When offline, shows only a toast; nothing is sent back to Unity.
        if (!NetworkUltility.isConnected(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        } else {
            final SharedPreferences pref = this.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
            // "-1" marks that no ID is cached, so the first call goes through connectFB and later
            // calls send the stored ID straight to Unity.
            final String fbID = pref.getString(FBID_KEY, "-1");
            if (fbID.equalsIgnoreCase("-1")) {
                // we don't have this value before
                connectFB(pref);
            } else {
                UnityPlayer.UnitySendMessage("LeaderboardPopup", "ReturnFacebookIDFromNative",
                        fbID);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void connectFB(final SharedPreferences pref) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.login_facebook);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passing true allows the SDK to show its login UI; the callback can run more than
                // once as the session changes state, and only an opened session continues.
                Session.openActiveSession(MainActivity.this, true, new Session.StatusCallback() {

                    // callback when session changes state
                    @Override
                    public void call(final Session session, SessionState state, Exception exception) {
                        if (session.isOpened()) {

                            // Requests the logged-in user's profile from the Graph API and handles
                            // the result asynchronously in onCompleted.
                            Request.newMeRequest(session, new Request.GraphUserCallback() {

                                // callback after Graph API response with user
                                // object
                                @Override
                                public void onCompleted(GraphUser user, Response response) {
                                    if (user != null) {
                                        // Store ID
                                        user.getId();
                                        // Saving the ID means the next promptConnectFacebook call
                                        // skips this login flow.
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putString(FBID_KEY, user.getId());
                                        editor.apply();

                                        // Get user information
                                        try {
                                            // A JSONException while building the profile is only
                                            // printed, and Unity then gets no user info from this
                                            // call.
                                            JSONObject jsonObject = convertUserDataToJSON(user);
                                            Log.i("Facebook user info", jsonObject.toString());
                                            UnityPlayer.UnitySendMessage("LeaderboardPopup",
                                                    "ReturnUserInfoFromNative", jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }).executeAsync();

                        }
                    }
                });

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // An empty string tells the Unity side that the player declined the login.
                UnityPlayer.UnitySendMessage("LeaderboardPopup", "ReturnUserInfoFromNative", "");
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Only a Facebook interstitial that was actually created is destroyed, since the field
        // stays null when Facebook ads are off.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Copies six GraphUser profile fields into one flat JSON object for Unity.
     */
    private JSONObject convertUserDataToJSON(GraphUser user) throws JSONException {
        JSONObject userJSON = new JSONObject();
        userJSON.accumulate("first_name", user.getFirstName());
        userJSON.accumulate("last_name", user.getLastName());
        userJSON.accumulate("name", user.getName());
        userJSON.accumulate("username", user.getUsername());
        userJSON.accumulate("link", user.getLink());
        userJSON.accumulate("id", user.getId());
        return userJSON;
    }

    // get app settings on background thread
    private class GetSettingsTask extends AsyncTask<String, Void, Void> {

        /**
         * A failed JSON parse is only printed; onPostExecute then finds whatever server settings
         * settingManager holds.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                settingManager.getSettingsFromServer(MainActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Null settings skip the update check and the interstitial loading.
            final ServerSettings settings = settingManager.getServerSettings();
            if (settings != null) {
                // check update
                MainActivity.this.runOnUiThread(new Runnable() {

                    // onPostExecute already runs on the UI thread, so runOnUiThread runs this
                    // update check right away.
                    @Override
                    public void run() {
                        try {
                            // Any exception here is swallowed, so missing update settings do not
                            // stop the ad loading below.
                            settings.getConfig()
                                    .getUpdateSettings()
                                    .checkUpdate(MainActivity.this,
                                            getResources().getString(R.string.update_game),
                                            getResources().getString(R.string.new_version_in_store));
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                });

                // load facebook ad
                if (settings.getConfig().getFacebookAdSetting() != null
                        && settings.getConfig().getFacebookAdSetting().usingFacebookAd()) {
                    // The Facebook popup ID from the server config creates and loads
                    // facebookInterstitialAd; otherwise an AdMob interstitial is loaded.
                    loadFacebookInterstitialAd(settings.getConfig().getFacebookAdSetting().getPopupID());
                } else {
                    settingManager.loadInterstitial(MainActivity.this);
                }

            }

        }
    }
}
