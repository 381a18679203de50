package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrivia.translatecnen.activity.HelpActivity;
import com.galrivia.translatecnno.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsFragmentTest extends AppTest {

    @Before
    public void openSettings() {
        start();
        tap(R.id.settings_page);
    }

    private int background(int id) {
        return ((ColorDrawable) find(id).getBackground()).getColor();
    }

    @Test
    public void autoVoiceToggles() {
        CheckBox box = find(androidx.appcompat.R.id.checkbox);
        assertTrue(box.isChecked());
        tap(R.id.unit_layout);
        assertEquals("off", prefs().getString("auto", "on"));
        assertFalse(box.isChecked());
        tap(R.id.unit_layout);
        assertEquals("on", prefs().getString("auto", "on"));
        assertTrue(box.isChecked());
    }

    @Test
    public void backgroundColourRepaintsSettingsAndHome() {
        assertEquals(activity.getResources().getColor(R.color.bg_default), background(R.id.scroll_view));
        tap(R.id.set_bg_layout);
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(0xffbe3522, prefs().getInt("index", 0));
        assertEquals(0xffbe3522, background(R.id.scroll_view));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.home_page);
        assertEquals(0xffbe3522, background(R.id.line_bg));
    }

    @Test
    public void voiceSpeedStoresThePickedRow() {
        tap(R.id.voice_speed_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(0, prefs().getInt("voicespeed", 2));
        tap(R.id.voice_speed_layout);
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void sharingRatingContactAndAboutLeaveTheApp() {
        tap(R.id.share_layout);
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.galrivia.translatecnno"));

        tap(R.id.rate_layout);
        Intent rate = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.galrivia.translatecnno", rate.getDataString());

        tap(R.id.contact_layout);
        Intent contact = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:" + activity.getString(R.string.contact_email), contact.getDataString());
        assertEquals(activity.getString(R.string.app_name), contact.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(R.id.about_layout);
        Intent about = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), about.getDataString());
    }

    @Test
    public void helpOpensTheHelpText() {
        tap(R.id.help_layout);
        Intent help = nextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        ViewGroup content = helpActivity.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(helpActivity.getString(R.string.help_text), text.getText().toString());
    }
}
