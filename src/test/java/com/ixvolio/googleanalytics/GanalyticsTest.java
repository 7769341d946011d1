/*
 * Robolectric tests that call the level and user-action trackers and read back the hits logged
 * under the Analytics tag, comparing each hit's text.
 */
package com.ixvolio.googleanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvolio.googleanalytics.LevelTracking.LevelResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GanalyticsTest {
    private final Ganalytics ganalytics = Ganalytics.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Only the newest entry is checked, and an empty log throws IndexOutOfBoundsException.
     */
    private static String lastHit() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        return hits.get(hits.size() - 1).msg;
    }

    @Test
    public void levelTimeLeavesPausesOutAndScoreAndCoinsAreSent() throws Exception {
        LevelTracking level = ganalytics.getLevelTracking("level1");
        level.levelStart();
        Thread.sleep(100);
        level.levelPause();
        // Timeline: 100 ms running, 500 ms paused, 100 ms running. A timing without the pause is
        // about 200 ms and one with it is about 700 ms, so the bounds of 200 to under 700 tell the
        // two apart.
        Thread.sleep(500);
        level.levelResume();
        Thread.sleep(100);
        level.levelStop(LevelResult.END_SUCCESSFULL);
        String hit = lastHit();
        assertTrue(hit, hit.startsWith("hit {type=timing, category=Level, interval="));
        assertTrue(hit, hit.endsWith(", name=level1, label=END_SUCCESSFULL}"));
        // Pulls the digits after interval= out of the hit text.
        long time = Long.parseLong(hit.replaceAll(".*interval=(\\d+).*", "$1"));
        assertTrue(hit, time >= 200 && time < 700);

        level.sendLevelScore(1200);
        assertEquals("hit {type=event, category=Level, action=level1, label=Score, value=1200}", lastHit());
        level.sendLevelCoins(7);
        assertEquals("hit {type=event, category=Level, action=level1, label=Coin, value=7}", lastHit());
    }

    @Test
    public void userActionsAreSent() {
        ganalytics.getUserActionTracking().sendLoginFbEvent();
        assertEquals("hit {type=event, category=Game, action=UserAction, label=ActionLoginFacebook}", lastHit());
        ganalytics.getUserActionTracking().sendAdsClickEvent("popup", 2);
        assertEquals("hit {type=event, category=AdsCategory, action=ActionClickAds, label=popup, value=2}", lastHit());
    }
}
