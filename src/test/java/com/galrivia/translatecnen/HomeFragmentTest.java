package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;

import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnno.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Config(shadows = HomeFragmentTest.ShadowSpeedMediaPlayer.class)
public class HomeFragmentTest extends AppTest {

    /** The device's player, which also keeps the speed it was given. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        static final List<ShadowSpeedMediaPlayer> started =
                Collections.synchronizedList(new ArrayList<>());
        float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
            started.add(this);
        }
    }

    private EditText source;
    private TextView target;

    @Before
    public void startOnHome() {
        ShadowSpeedMediaPlayer.started.clear();
        prefs().edit().putString("auto", "off").commit();
        start();
        source = find(R.id.txtBox_sentence);
        target = find(R.id.tv_translation);
    }

    private void translate(String text) throws Exception {
        source.setText(text);
        tap(R.id.btn_translate);
        waitFor(() -> target.length() > 0);
    }

    private List<TranslatedData> saved() {
        return MyApplication.getInstances().getTranslatedDataDao().loadAll();
    }

    private void dictate(int button, String expectedLanguage, String words) {
        tap(button);
        ShadowActivity shadow = shadowOf((Activity) activity);
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(expectedLanguage, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ArrayList<String> results = new ArrayList<>(List.of(words));
        shadow.receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
    }

    @Test
    public void translatesChineseAndSavesARecord() throws Exception {
        translate("你好");
        assertEquals("hei", target.getText().toString());
        TranslatedData record = saved().get(0);
        assertEquals("你好", record.getSourceString());
        assertEquals(1, record.getSourceIndex());
        assertEquals("hei", record.getTargetString());
        assertEquals(2, record.getTargetIndex());
    }

    @Test
    public void swapTranslatesNorwegianIntoChinese() throws Exception {
        tap(R.id.btn_swap);
        assertEquals(0, prefs().getInt("swap", 1));
        assertEquals(activity.getString(R.string.english),
                ((TextView) find(R.id.tv_sourcelan)).getText().toString());
        translate("jeg elsker deg");
        assertEquals("我爱你", target.getText().toString());
        assertEquals(2, saved().get(0).getSourceIndex());
    }

    @Test
    public void dictationFillsEitherBoxAndTranslates() throws Exception {
        dictate(R.id.btn_mic, "zh_CN", "谢谢");
        assertEquals("谢谢", source.getText().toString());
        waitFor(() -> target.length() > 0);
        assertEquals("takk", target.getText().toString());

        dictate(R.id.btn_speak_target, "no", "god morgen");
        assertEquals("god morgen", target.getText().toString());
        waitFor(() -> source.getText().toString().equals("早上好"));
        assertEquals(2, saved().size());
    }

    @Test
    public void copiesClearsAndShares() throws Exception {
        translate("猫");
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(R.id.btn_paste);
        assertEquals("猫", clipboard.getText().toString());
        tap(R.id.btn_copy);
        assertEquals("katt", clipboard.getText().toString());

        tap(R.id.btn_share);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("katt", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.btn_clear);
        assertEquals("", source.getText().toString());
        assertEquals("", target.getText().toString());
    }

    @Test
    public void mistakesAreToldAndNothingIsSaved() throws Exception {
        tap(R.id.btn_translate);
        assertEquals(activity.getString(R.string.translate_str_null), ShadowToast.getTextOfLatestToast());

        source.setText("你好");
        String url = System.getProperty("translate.url");
        System.setProperty("translate.url", url + "/missing");
        tap(R.id.btn_translate);
        waitFor(() -> activity.getString(R.string.translate_fail).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("translate.url", url);

        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(R.id.btn_translate);
        assertEquals(activity.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
        assertEquals("", target.getText().toString());
        assertTrue(saved().isEmpty());
    }

    private ShadowSpeedMediaPlayer spoken(int count) throws Exception {
        waitFor(() -> ShadowSpeedMediaPlayer.started.size() == count);
        return ShadowSpeedMediaPlayer.started.get(count - 1);
    }

    @Test
    public void speaksEachSideInItsLanguageAtTheStoredSpeed() throws Exception {
        prefs().edit().putInt("voicespeed", 0).commit();
        translate("你好");
        File speech = new File(activity.getCacheDir(), "speech");

        tap(R.id.btn_speak_word);
        ShadowSpeedMediaPlayer player = spoken(1);
        assertTrue(lastSpeechRequest().contains("tl=zh-CN"));
        assertEquals(DataSource.toDataSource(speech.getPath()), player.getDataSource());
        assertEquals(0.5f, player.speed, 0f);
        assertEquals("RIFF", new String(Files.readAllBytes(speech.toPath()), 0, 4, "US-ASCII"));

        prefs().edit().putInt("voicespeed", 3).commit();
        tap(R.id.btn_speak_translation);
        assertEquals(1.5f, spoken(2).speed, 0f);
        assertTrue(lastSpeechRequest().contains("tl=no"));
    }

    @Test
    public void autoVoiceSpeaksEachNewTranslation() throws Exception {
        prefs().edit().putString("auto", "on").commit();
        translate("谢谢");
        assertEquals(1.0f, spoken(1).speed, 0f);
        assertTrue(lastSpeechRequest().contains("tl=no"));
    }
}
