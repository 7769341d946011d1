/*
 * Robolectric tests of MainActivity against the ad server replacement, which TestApp starts before
 * each test and stops after it. A test may first edit the server's data through TestApp, then
 * create the activity with TestApp.start, which returns once the settings task has finished. It
 * then calls a public method and drains the main looper with TestApp.idle before checking dialogs,
 * views, started intents and log lines. find searches a view tree depth first, and nextStoreUrl
 * takes the next intent the activity started and checks that it is a view intent.
 */
package com.ixvolio.pikachu2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.ixvolio.settings.BannerView;
import com.ixvolio.settings.IxvoLioBannerView;
import com.ixvolio.settings.SettingManager;
import com.ixvolio.utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh server per test gets a new copy of the data file and an empty rotation, so one
     * test's edits and house ad turns do not carry over.
     */
    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    /**
     * Pre-order search: returns the view itself if it matches, else the first match among the
     * children in index order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static String nextStoreUrl(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call sees the one after it; if
        // nothing was started, getAction fails with NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void startLoadsSettingsAndAsksToUpdate() {
        MainActivity activity = TestApp.start();
        BannerView banner = find(activity.getWindow().getDecorView(), BannerView.class);
        // Before any showBannerAds call the banner is laid out at 320 by 50 dp but kept invisible.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(Utils.convertDpToPixel(activity, 50), banner.getLayoutParams().height);
        assertEquals(Utils.convertDpToPixel(activity, 320), banner.getLayoutParams().width);
        // One launch must log the start-game event exactly once.
        assertEquals(1, TestApp.logged("Analytics", "label=ActionStartGame"));

        SettingManager settings = TestApp.settingManager(activity);
        // This test edits nothing, so these values come from the stock data file.
        assertEquals("50", settings.getServerSettings().getConfig().getAdmobProbability());
        assertEquals("http://ads.example:8888/img/house1.png", settings.getPopupUrl());
        assertTrue(settings.getInterstitial().isLoaded());
        // The popup image loads in the background, so the test waits for it instead of checking
        // once.
        TestApp.waitFor(settings::isPopupLoaded);

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_game), shadowOf(update).getTitle());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("market://details?id=com.ixvolio.pikachu2015", nextStoreUrl(activity));
    }

    @Test
    public void noUpdateDialogForTheSameVersion() throws Exception {
        // With the server's update version lowered to 1, the update dialog that the stock data
        // triggers in startLoadsSettingsAndAsksToUpdate must not appear.
        TestApp.editConfig(config -> config.getAsJsonObject("update").addProperty("version", 1));
        TestApp.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownAppGetsNoAds() throws Exception {
        // An empty apps object makes the server find no app and answer with an empty body.
        TestApp.editData(data -> data.add("apps", new com.google.gson.JsonObject()));
        MainActivity activity = TestApp.start();
        // After an empty answer the manager holds no server settings, and both show calls must do
        // nothing: no dialog, and the banner stays invisible.
        assertNull(TestApp.settingManager(activity).getServerSettings());
        activity.showPopupAds();
        activity.showBannerAds();
        TestApp.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, find(activity.getWindow().getDecorView(), BannerView.class).getVisibility());
    }

    @Test
    public void popupShowsAdMobAndLoadsTheNext() throws Exception {
        // admob_prob 100 selects AdMob every time, as SettingManagerTest checks through
        // gendAds(100).
        TestApp.editConfig(config -> config.addProperty("admob_prob", "100"));
        MainActivity activity = TestApp.start();
        activity.showPopupAds();
        TestApp.idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the shown ad is up, the next one is not loaded; dismissing it starts the next
        // load.
        assertFalse(TestApp.settingManager(activity).isLoadedInterstitial());
        ad.dismiss();
        TestApp.idle();
        assertTrue(TestApp.settingManager(activity).isLoadedInterstitial());
    }

    @Test
    public void popupShowsFacebookWhenTheServerEnablesIt() throws Exception {
        TestApp.editConfig(config -> {
            config.addProperty("admob_prob", "100");
            config.getAsJsonObject("FacebookAd").addProperty("IsUsing", true);
        });
        MainActivity activity = TestApp.start();
        // Read by reflection, so renaming the activity's field breaks this test.
        InterstitialAd facebookAd = ReflectionHelpers.getField(activity, "facebookInterstitialAd");
        activity.showPopupAds();
        TestApp.idle();
        assertFalse(facebookAd.isAdLoaded());
        // With the Facebook ad enabled, the manager holds no AdMob interstitial, and the Facebook
        // one is reloaded after dismissal.
        assertNull(TestApp.settingManager(activity).getInterstitial());
        ShadowDialog.getLatestDialog().dismiss();
        TestApp.idle();
        assertTrue(facebookAd.isAdLoaded());
    }

    @Test
    public void housePopupOpensItsStoreAndCloses() throws Exception {
        // admob_prob 0 selects the house popup.
        TestApp.editConfig(config -> config.addProperty("admob_prob", "0"));
        MainActivity activity = TestApp.start();
        SettingManager settings = TestApp.settingManager(activity);
        TestApp.waitFor(settings::isPopupLoaded);
        activity.showPopupAds();
        TestApp.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The close button must dismiss the popup.
        popup.findViewById(R.id.btn_close).performClick();
        assertFalse(popup.isShowing());

        // the next popup comes from the server's rotation, and its image opens its own store page
        TestApp.waitFor(() -> settings.getPopupUrl().endsWith("house2.png") && settings.isPopupLoaded());
        activity.showPopupAds();
        TestApp.idle();
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.example.house.two", nextStoreUrl(activity));
        assertFalse(popup.isShowing());
    }

    @Test
    public void bannerShowsAdMobOrTheHouseBannerAndHides() throws Exception {
        TestApp.editConfig(config -> config.addProperty("admob_prob", "100"));
        MainActivity activity = TestApp.start();
        BannerView banner = find(activity.getWindow().getDecorView(), BannerView.class);
        activity.showBannerAds();
        TestApp.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, find(banner, AdView.class).getVisibility());
        assertEquals(View.GONE, find(banner, IxvoLioBannerView.class).getVisibility());
        activity.hideBannerAds();
        TestApp.idle();
        // Hiding returns the banner to INVISIBLE, its starting state, not GONE, so it keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        TestApp.editConfig(config -> config.addProperty("admob_prob", "0"));
        // The server reads its data file again for each request, so a new fetch picks up the edit
        // without a restart.
        TestApp.settingManager(activity).getSettingsFromServer(activity);
        activity.showBannerAds();
        // The banner image loads in the background, hence the wait. The click below expects
        // house.one's store page, because the config answer carries the store URL of the first
        // house ad while the image has rotated on.
        TestApp.waitFor(() -> TestApp.settingManager(activity).getBannerUrl().endsWith("house2.png"));
        IxvoLioBannerView house = find(banner, IxvoLioBannerView.class);
        assertEquals(View.VISIBLE, house.getVisibility());
        assertEquals(View.GONE, find(banner, AdView.class).getVisibility());
        house.performClick();
        assertEquals("market://details?id=com.example.house.one", nextStoreUrl(activity));
    }

    @Test
    public void ratingOpensTheGamesStorePage() {
        MainActivity activity = TestApp.start();
        activity.ratingGame();
        assertEquals("market://details?id=com.ixvolio.pikachu2015", nextStoreUrl(activity));
    }

    @Test
    public void exitAsksAndNoKeepsPlaying() {
        MainActivity activity = TestApp.start();
        // endGame asks for confirmation, and the negative button must leave the activity running.
        activity.endGame();
        TestApp.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirm_exit_game), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void optionsMenuHandlesSettings() {
        MainActivity activity = TestApp.start();
        // RoboMenu is Robolectric's in-memory menu, so inflating into it needs no real window.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // Returning true means the settings item was handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void analyticEventIsSent() {
        MainActivity activity = TestApp.start();
        activity.analyticLogEvents("Game", "Win", "level 3", 42);
        // logged counts lines containing the text, so other lines do not matter but a duplicate
        // event would fail the assertion.
        assertEquals(1, TestApp.logged("Analytics", "{type=event, category=Game, action=Win, label=level 3, value=42}"));
    }

    @Test
    public void connectionCheckFollowsTheNetwork() {
        MainActivity activity = TestApp.start();
        // Robolectric starts with an active connected network; clearing it must make the check
        // fail and show the no-connection toast.
        assertTrue(activity.checkInternetConnection());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case that NetworkUltility.isConnected reports as
        // disconnected.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(activity.checkInternetConnection());
        TestApp.idle();
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookIdLogsInOnceThenComesFromStore() {
        MainActivity activity = TestApp.start();
        // With no id stored yet, the first call asks to log in.
        activity.getFacebookID();
        TestApp.idle();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_facebook), shadowOf(login).getTitle());
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The activity started the login screen for a result; receiveResult returns RESULT_OK to
        // it with the id and names.
        Intent loginScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(loginScreen, Activity.RESULT_OK,
                new Intent().putExtra("id", "1234").putExtra("first_name", "Ash").putExtra("name", "Ash K"));
        TestApp.idle();
        // The id is kept in the pikachuPref preferences under fbid.
        assertEquals("1234", activity.getSharedPreferences("pikachuPref", 0).getString("fbid", null));
        // The user info reaches the game as one JSON log line under the Unity tag, and the test
        // matches its exact key order.
        assertEquals(1, TestApp.logged("Unity", "LeaderboardPopup.ReturnUserInfoFromNative("
                + "{\"first_name\":\"Ash\",\"name\":\"Ash K\",\"id\":\"1234\"})"));

        // The second call must find the stored id and log it for the game without a new dialog,
        // which assertSame checks against the first login dialog.
        activity.getFacebookID();
        TestApp.idle();
        assertEquals(1, TestApp.logged("Unity", "LeaderboardPopup.ReturnFacebookIDFromNative(1234)"));
        assertSame(login, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void facebookIdDeclinedOrOffline() {
        MainActivity activity = TestApp.start();
        activity.getFacebookID();
        TestApp.idle();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        // Declining must log the user-info call with an empty argument.
        login.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertEquals(1, TestApp.logged("Unity", "LeaderboardPopup.ReturnUserInfoFromNative()"));

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the call must show the no-connection toast and open no login dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.getFacebookID();
        TestApp.idle();
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertSame(login, ShadowAlertDialog.getLatestAlertDialog());
    }
}
