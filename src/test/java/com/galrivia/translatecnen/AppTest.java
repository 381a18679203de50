package com.galrivia.translatecnen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import translateserver.TranslateServer;

/**
 * Starts the stub translate server for each test, lets the device's player take any audio,
 * and starts the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** How many sounds the device's player was given. */
    protected static final AtomicInteger played = new AtomicInteger();
    /**
     * Set by start and null until a test calls it.
     */
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        TranslateServer.start();
        played.set(0);
        // Robolectric's player asks for media info for each data source it is given. Each request
        // counts as one sound, 500 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
    }

    protected static SharedPreferences prefs() {
        // Values written here before start are seen by the app at launch.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    protected MainActivity start() {
        // setup takes the activity through create, start, resume and first layout, as a real
        // launch does.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** The view of that id in the activity's window: the tab's one fragment or the tab bar. */
    protected <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    protected void tap(int id) {
        find(id).performClick();
        // A click may post work to the main looper. Idling runs it before the test checks the
        // result.
        idle();
    }

    protected static void idle() {
        // Runs every task already posted to the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms make the ten seconds. The check after the loop turns a timeout into
        // a failed assertion.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    /** The last speech request that the stub translate server received. */
    protected static String lastSpeechRequest() {
        String last = null;
        // The last match wins. The result is null when no speech request was made.
        for (String request : TranslateServer.requests) {
            if (request.startsWith("/translate_tts")) {
                last = request;
            }
        }
        return last;
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
