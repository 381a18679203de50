package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galrivia.translatecnen.http.GoogleBillingUtil;
import com.galrivia.translatecnen.http.OnGoogleBillingListener;
import com.galrivia.translatecnno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    private int textColor(int id) {
        return ((TextView) find(id)).getCurrentTextColor();
    }

    private boolean shown(int id) {
        View view = find(id);
        return view != null && view.isShown();
    }

    @Test
    public void startsOnHomeAndTabsSwitchFragments() {
        start();
        int white = activity.getResources().getColor(R.color.white);
        int dark = activity.getResources().getColor(R.color.text_dark);
        assertTrue(shown(R.id.txtBox_sentence));
        assertEquals(white, textColor(R.id.id_tab_home_text));

        tap(R.id.result_page);
        assertTrue(shown(R.id.result_list_view) || shown(R.id.historyEmpty));
        assertFalse(shown(R.id.txtBox_sentence));
        assertEquals(white, textColor(R.id.id_tab_log_text));
        assertEquals(dark, textColor(R.id.id_tab_home_text));

        tap(R.id.settings_page);
        assertTrue(shown(R.id.scroll_view));
        assertFalse(shown(R.id.historyEmpty));
        assertEquals(white, textColor(R.id.id_tab_settings_text));
        assertEquals(dark, textColor(R.id.id_tab_log_text));

        tap(R.id.home_page);
        assertTrue(shown(R.id.txtBox_sentence));
        assertFalse(shown(R.id.scroll_view));
        assertEquals(white, textColor(R.id.id_tab_home_text));
        // each tap replaces the fragment before: one stays in the container
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tb)).getChildCount());
    }

    @Test
    public void purchaseFoundOnResumeRemovesAds() {
        BillingClient.testPurchases.add(new Purchase("cn_no_removeid"));
        try {
            start();
        } finally {
            BillingClient.testPurchases.clear();
        }
        assertTrue(prefs().getBoolean("removeid", false));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        tap(R.id.settings_page);
        assertFalse(shown(R.id.remove_id_layout));
    }

    @Test
    public void withoutPurchaseAdsStay() {
        start();
        assertFalse(prefs().getBoolean("removeid", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void removeAdsRowStartsThePurchaseFlow() {
        start();
        tap(R.id.settings_page);
        final List<Integer> failures = new ArrayList<>();
        GoogleBillingUtil.getInstance().addOnGoogleBillingListener(activity,
                new OnGoogleBillingListener() {
                    @Override
                    public void onFail(int responseCode) {
                        failures.add(responseCode);
                    }
                });
        tap(R.id.remove_id_layout);
        assertEquals(List.of(BillingClient.BillingResponseCode.USER_CANCELED), failures);
        assertFalse(prefs().getBoolean("removeid", false));
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MainActivityTest.idle();
    }

    private void usedForTenMinutes() {
        prefs().edit().putLong("time", System.currentTimeMillis() / 1000 - 600).commit();
    }

    @Test
    public void backKeyExitsOrAsksForARating() {
        // new: exits at once
        start();
        back();
        assertTrue(activity.isFinishing());

        // rated: exits at once
        usedForTenMinutes();
        prefs().edit().putInt("rate", 1).commit();
        start();
        back();
        assertTrue(activity.isFinishing());

        // ten minutes of use, not rated: the dialog; cancel exits
        prefs().edit().putInt("rate", 0).commit();
        start();
        back();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs().getInt("rate", 0));
        assertNull(nextStartedActivity());

        // yes: rated, exits and opens the store page
        start();
        back();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs().getInt("rate", 0));
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galrivia.translatecnno", store.getDataString());
    }
}
