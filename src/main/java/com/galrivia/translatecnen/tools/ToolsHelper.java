package com.galrivia.translatecnen.tools;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrivia.translatecnen.http.Google;
import com.galrivia.translatecnno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static helpers for network checks, sharing, store and mail links, and speech fetching and
 * playback.
 */
public class ToolsHelper {
    private static final String TAG = "gucdxj";
    /**
     * Playback speeds of the "voicespeed" index 0 to 3; 2 is normal speed.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.5f};
    /**
     * There is only one cache file, so each play overwrites the last speech; play must finish
     * before its playAudio.
     */
    private static final String SPEECH_FILE = "speech";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network this is null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void deleteEditTextStr(EditText editText) {
        editText.setText("");
    }

    public static void deleteTextViewStr(TextView textView) {
        textView.setText("");
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the receiving app each time, with title as its heading.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Auto voice is on unless "auto" holds something other than "on".
     */
    public static boolean autoVoiceIsOn(SharedPreferencesHelper helper) {
        // A missing key counts as "on". Any other stored text, e.g. "off", turns auto voice off.
        return "on".equals(helper.getString("auto", "on"));
    }

    /**
     * The device's Chinese variant: zh_TW in Taiwan and Hong Kong, else zh_CN.
     */
    public static String getChineseType(Context context) {
        // Any country other than TW or HK, an empty one included, gives zh_CN.
        String country = context.getResources().getConfiguration().locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) ? "zh_TW" : "zh_CN";
    }

    /**
     * Paints the view with the colour stored under "index", or the default background colour.
     */
    public static void setBackGround(View view, SharedPreferencesHelper helper, Context context) {
        // The int stored under "index" is used directly as the colour value.
        view.setBackgroundColor(helper.getInt("index",
                context.getResources().getColor(R.color.bg_default)));
    }

    public static void goToAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.store_uri) + packageName));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setEmailToUs(Context context, String subject) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    public static void goToPrivacyPolicy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.privacy_policy_url))));
    }

    /**
     * Fetches speech audio for the text in its language (index 1 Chinese, 2 the second language)
     * into the cache file that playAudio plays. Blocks until the file is written.
     */
    public static void play(String text, int index, Context context) {
        // Network and file I/O run on the calling thread, so this must not be called on the main
        // thread. Opening the file empties it first.
        try (OutputStream out = new FileOutputStream(new File(context.getCacheDir(), SPEECH_FILE))) {
            Google.fetch("/translate_tts?ie=UTF-8&client=tw-ob&tl=" + Google.language(index) + "&q=",
                    text, out);
        } catch (IOException e) {
            // After a failure the file is left empty or partly written, and playAudio logs its own
            // error.
            Log.e(TAG, "speech failed", e);
        }
    }

    /**
     * Plays the file that play fetched, at the speed of the index 0 to 3 on API 23 and above.
     */
    public static void playAudio(Context context, int speedIndex) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(new File(context.getCacheDir(), SPEECH_FILE).getPath());
            // prepare runs synchronously on the calling thread.
            mediaPlayer.prepare();
            // PlaybackParams exists only from API 23. Below that the speed index is ignored and
            // speech plays at normal speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // speedIndex must be 0 to 3. Any other value throws
                // ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(SPEEDS[speedIndex]));
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call creates its own player, released here when playback ends or in the
                    // catch when setup fails.
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "playback failed", e);
            mediaPlayer.release();
        }
    }
}
