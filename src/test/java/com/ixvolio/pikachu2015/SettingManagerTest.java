/*
 * Robolectric tests of SettingManager: the ad choice at its probability bounds, a forced
 * interstitial from a manager built outside the activity, and what the load calls do after a
 * failed settings fetch.
 */
package com.ixvolio.pikachu2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvolio.settings.SettingManager;
import com.ixvolio.settings.SettingManager.AdsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {
    @Test
    public void adChoiceIsFixedAtTheEnds() {
        SettingManager settingManager = new SettingManager();
        // A hundred repeats show that the bounds are fixed rather than lucky: 0 gives IXVOLIO and
        // 100 gives ADMOB every time.
        for (int i = 0; i < 100; i++) {
            assertEquals(AdsType.IXVOLIO, settingManager.gendAds(0));
            assertEquals(AdsType.ADMOB, settingManager.gendAds(100));
        }
    }

    @Test
    public void forcedInterstitialShowsOnceLoaded() throws Exception {
        // The server is started here, not in a Before method, because
        // failedFetchLeavesAdsUnrequested needs no server.
        TestApp.startServer();
        try {
            MainActivity activity = TestApp.start();
            // This manager is separate from the activity's, so it fetches its own settings before
            // the forced show.
            SettingManager settingManager = new SettingManager();
            settingManager.getSettingsFromServer(activity);
            settingManager.forceShowInterstitial(activity);
            TestApp.idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            // The ad's first content child is a TextView naming the unit, and the expected text
            // holds the popup unit from the server's config.
            TextView content = (TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("AdMob interstitial admob-popup-unit", content.getText().toString());
            ad.dismiss();
            // Dismissing the ad and loading again must leave a loaded interstitial.
            settingManager.loadInterstitial(activity);
            TestApp.idle();
            assertTrue(settingManager.isLoadedInterstitial());
        } finally {
            TestApp.stopServer();
        }
    }

    @Test
    public void failedFetchLeavesAdsUnrequested() {
        // No server runs here, so the activity's settings fetch fails, and the load calls must
        // request nothing: no banner and no interstitial.
        MainActivity activity = TestApp.start();
        SettingManager settingManager = TestApp.settingManager(activity);
        settingManager.loadBannerImage();
        settingManager.forceShowInterstitial(activity);
        assertFalse(settingManager.isBannerLoaded());
        assertNull(settingManager.getInterstitial());
    }
}
