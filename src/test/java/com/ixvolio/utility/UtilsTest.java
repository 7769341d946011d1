/*
 * Robolectric tests of Utils: which cached score file wins, the profile picture links, and the dp
 * to pixel conversion.
 */
package com.ixvolio.utility;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void cachedScorePrefersTheExternalFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With neither file present the cached score is "-1".
        assertEquals("-1", Utils.getCacheScoreUser(activity));
        File internal = new File(Utils.getPathFileScore1(activity));
        internal.getParentFile().mkdirs();
        Files.writeString(internal.toPath(), "120\n");
        File external = new File(Utils.getPathFileScore2(activity));
        // An empty external file falls back to the internal one, whose trailing newline is
        // dropped; a non-empty external file wins.
        Files.writeString(external.toPath(), "");
        assertEquals("120", Utils.getCacheScoreUser(activity));
        Files.writeString(external.toPath(), "340");
        assertEquals("340", Utils.getCacheScoreUser(activity));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void pictureLinksAndPixels() {
        assertEquals("http://graph.facebook.com/7/picture?type=large", Utils.getLinkImageFromFBId("7"));
        // Mind the argument order: 100 comes back as the height and 200 as the width.
        assertEquals("http://graph.facebook.com/7/picture?width=200&height=100",
                Utils.getLinkImageFromFBIDWithSize("7", 100, 200));
        // hdpi is 1.5 pixels per dp, so 3 dp is 4.5 pixels, and the test expects 4.
        assertEquals(4, Utils.convertDpToPixel(Robolectric.buildActivity(Activity.class).get(), 3));
    }
}
