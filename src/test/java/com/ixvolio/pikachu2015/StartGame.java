package com.ixvolio.pikachu2015;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: the ad server replacement, then MainActivity as Android creates it, then the
 * game's part: each public no-argument method of MainActivity named in -Dcalls, in order.
 * Run by `mvn -q test -Dtest=StartGame -Dcalls=showBannerAds,showPopupAds`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void play() throws Exception {
        MainActivity activity = TestApp.start();
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty())
                continue;
            System.out.println("game calls " + call + "()");
            Object result = MainActivity.class.getMethod(call.trim()).invoke(activity);
            if (result != null)
                System.out.println(call + " returned " + result);
            // The game goes on for a second: background loads and the UI thread get to run.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                TestApp.idle();
                Thread.sleep(50);
            }
        }
    }
}
