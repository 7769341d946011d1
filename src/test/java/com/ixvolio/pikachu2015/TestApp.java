/*
 * Shared test harness that runs the ad server replacement on a temp copy of its data file and lets
 * tests rewrite that copy. It also creates MainActivity and drives the Robolectric main looper.
 * startServer must come before start or any edit, and stopServer after, because all of them use
 * the static server and data fields. The server reads the file again for each request, so edits
 * apply to the next request without a restart.
 */
package com.ixvolio.pikachu2015;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import adserver.AdServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvolio.settings.SettingManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Runs the ad server replacement on a copy of its data, and MainActivity against it. */
final class TestApp {
    private static AdServer server;
    private static File data;

    static void startServer() throws IOException {
        // The temp copy keeps edits off the stock data file; REPLACE_EXISTING is needed because
        // createTempFile has already created the empty file.
        data = File.createTempFile("ads", ".json");
        Files.copy(new File("stubs/adserver/ads.json").toPath(), data.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The constructor binds the fixed port, so a second server cannot start until stopServer
        // frees it.
        server = new AdServer(data, new File("stubs/adserver/img"));
    }

    static void stopServer() {
        server.stop();
        data.delete();
    }

    static void editData(Consumer<JsonObject> edit) throws IOException {
        // Read, edit, write back: the whole file is rewritten from the parsed tree, so the
        // original formatting is lost.
        JsonObject json = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject();
        edit.accept(json);
        Files.writeString(data.toPath(), json.toString());
    }

    /** Edits the config the server answers for this app. */
    static void editConfig(Consumer<JsonObject> edit) throws IOException {
        // Only the config of app YOUR_APP_ID is edited; a missing object on the path gives null
        // and then a NullPointerException.
        editData(json -> edit.accept(json.getAsJsonObject("apps").getAsJsonObject("YOUR_APP_ID")
                .getAsJsonObject("config")));
    }

    /** Creates MainActivity and waits until its settings task has finished. */
    static MainActivity start() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Counts completed pool tasks before creating the activity, then waits until the count
        // rises, meaning at least one more pool task has finished.
        long done = pool.getCompletedTaskCount();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> pool.getCompletedTaskCount() > done);
        return activity;
    }

    static SettingManager settingManager(MainActivity activity) {
        // Reads the activity's private settingManager field by reflection.
        return ReflectionHelpers.getField(activity, "settingManager");
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        // Example: a condition that turns true after 300 ms passes after about fifteen 20 ms
        // sleeps; after ten seconds the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // A last idle runs work posted by whatever made the condition true.
        idle();
    }

    static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg != null && item.msg.contains(text))
                count++;
        return count;
    }
}
