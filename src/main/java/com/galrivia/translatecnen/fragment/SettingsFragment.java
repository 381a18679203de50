/*
 * Shows the settings screen and turns each row tap into an action: sharing, rating, contact, the
 * privacy page, the help screen, an in-app purchase, or a preference change. Preferences live in a
 * SharedPreferencesHelper over the "data" store, which onCreateView creates, so the click handlers
 * and preference getters work only after the view has been built. The keys used are "auto" for
 * automatic voice, "index" for the background color, "voicespeed" for the speech rate index and
 * "removeid" for whether ads are hidden. onAttach must run before onCreateView, because the
 * activity it saves is used for the store, resources, dialogs and intents.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.translatecnen.MainActivity;
import com.galrivia.translatecnen.activity.HelpActivity;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.AnimatedColorPickerDialog;
import com.galrivia.translatecnno.R;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Saved in onAttach and used as the context for preferences, resources, dialogs and intents;
     * it stays null until the fragment is attached.
     */
    private Activity mActivity;
    /**
     * Built in onCreateView, so getAutoVoice, setAutoVoice and both dialogs hit a null reference
     * if they are called before the view exists.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Mirrors the "auto" preference and is set only from code here, in onCreateView and
     * setAutoVoiceView.
     */
    private CheckBox mAutoVoice;
    private AdView mAdView;
    private ScrollView mScrollView;

    /**
     * Holds the last row picked in the speed dialog; it is reset to -1 each time the dialog opens.
     */
    int yourChoice;

    /**
     * Packs param1 into the fragment arguments under the key "agrs1", so it survives fragment
     * recreation.
     */
    public static SettingsFragment newInstance(String param1) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("agrs1",param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached, because the framework adds the returned
        // view to container itself.
        View view =inflater.inflate(R.layout.setting, container,false);


        RelativeLayout share_layout = view.findViewById(R.id.share_layout);
        RelativeLayout rate_layout = view.findViewById(R.id.rate_layout);
        RelativeLayout contact_layout = view.findViewById(R.id.contact_layout);
        RelativeLayout about_layout = view.findViewById(R.id.about_layout);
        RelativeLayout set_bg_layout = view.findViewById(R.id.set_bg_layout);
        RelativeLayout unit_layout= view.findViewById(R.id.unit_layout);
        RelativeLayout help_layout= view.findViewById(R.id.help_layout);
        RelativeLayout remove_id_layout= view.findViewById(R.id.remove_id_layout);
        RelativeLayout voice_speed_layout= view.findViewById(R.id.voice_speed_layout);

        mAdView =  view.findViewById(R.id.adView);
        mAutoVoice= view.findViewById(androidx.appcompat.R.id.checkbox);
        mScrollView=view.findViewById(R.id.scroll_view);

        // All nine rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        share_layout.setOnClickListener(this);
        rate_layout.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        set_bg_layout.setOnClickListener(this);
        unit_layout.setOnClickListener(this);
        help_layout.setOnClickListener(this);
        remove_id_layout.setOnClickListener(this);
        voice_speed_layout.setOnClickListener(this);

        // The store is created here rather than in onCreate, so every read below and in the click
        // handlers depends on this line having run first.
        sharedPreferencesHelper =new SharedPreferencesHelper(mActivity,"data");

        // A missing "auto" value defaults to "on", so the box starts checked when nothing has been
        // stored yet.
        if(getAutoVoice().equals("on")){
            mAutoVoice.setChecked(true);
        }else{
            mAutoVoice.setChecked(false);
        }

        // The speed row is shown only from API 23 (M) upward; below that it is hidden, so its
        // dialog cannot be opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            voice_speed_layout.setVisibility(View.VISIBLE);
        }else {
            voice_speed_layout.setVisibility(View.GONE);

        }



        // Applies the stored background to the scroll view; the color picker calls the same method
        // after saving a new color.
        ToolsHelper.setBackGround(mScrollView,sharedPreferencesHelper,mActivity);

        // Ads are initialized and a request is built on every view creation, although only the
        // unpaid branch loads it.
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();


        // A stored "removeid" of true hides both the banner and the purchase row; a missing key
        // counts as not purchased, so the banner loads.
        if(sharedPreferencesHelper.getBoolean("removeid",false)){
            remove_id_layout.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj","paid");
        }else{
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            remove_id_layout.setVisibility(View.VISIBLE);
            Log.e("gucdxj","no paid");
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed in the cases below fall through with no action.
        switch (view.getId()){
            case R.id.share_layout:
                // Shares the app name followed by the store listing address built from this
                // package name.
                ToolsHelper.shareText(mActivity,
                        mActivity.getResources().getString(R.string.app_name),
                        mActivity.getResources().getString(R.string.app_name)+
                                " https://play.google.com/store/apps/details?id="+
                                mActivity.getPackageName());
                break;
            case R.id.rate_layout:
                ToolsHelper.goToAppStore(mActivity.getApplicationContext(),mActivity.getPackageName());
                break;
            case R.id.contact_layout:
                ToolsHelper.setEmailToUs(mActivity,
                        mActivity.getResources().getString(R.string.app_name));
                break;
            case R.id.about_layout:
                ToolsHelper.goToPrivacyPolicy(mActivity);

                break;
            case R.id.set_bg_layout:
                setBgView();
                break;
            case R.id.unit_layout:
                // The unit row toggles auto voice; the checkbox only displays the result.
                setAutoVoiceView();
                break;
            case R.id.voice_speed_layout:
                showSingleChoiceDialog();
                break;
            case R.id.help_layout:
                Intent intent=new Intent(mActivity, HelpActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.remove_id_layout:

                Log.e("gucdxj","remove click");
                // Starts buying "cn_no_removeid" through the billing helper held by MainActivity;
                // this screen does not react to the result itself and reads "removeid" only when
                // its view is next created.
                MainActivity.getGoogleBillingUtil().purchaseInApp(mActivity,"cn_no_removeid");

                break;
        }
    }

    private void setBgView() {

        // A color picked from this fixed list is saved under "index" and applied to the background
        // at once, so the change shows before the user leaves the screen.
        new AnimatedColorPickerDialog.Builder(mActivity)
                .setTitle(mActivity.getResources().getString(R.string.select_bg))
                .setColors(
                        new int[]{
                                0xffccdb37,
                                0xff4491df,
                                0xffbe3522,
                                0xff0a9341,
                                0xff00bfff,
                                0xff0a9341,
                                0xff27408b,
                                0xffcd6600,
                                0xff53868b,
                                0xffa020f0
                        }
                )
                .setOnColorClickListener(new AnimatedColorPickerDialog.ColorClickListener() {
                    @Override
                    public void onColorClick(int color) {
                        setBackgroundColor(color);
                        Log.e("gucdxj","color="+color);
                        ToolsHelper.setBackGround(mScrollView,sharedPreferencesHelper,mActivity);

                    }
                })
                .create()
                .show();
    }

    /**
     * Any stored value other than "on" counts as off, so a tap from any such value stores "on" and
     * checks the box.
     */
    public void setAutoVoiceView(){
        if(getAutoVoice().equals("on")){
            setAutoVoice("off");
            mAutoVoice.setChecked(false);
        }else{
            setAutoVoice("on");
            mAutoVoice.setChecked(true);
        }
    }

    /**
     * Returns "on" when the key has never been written.
     */
    public String getAutoVoice(){
        return sharedPreferencesHelper.getString("auto","on");
    }

    public void setAutoVoice(String autoVoice){
        sharedPreferencesHelper.put("auto",autoVoice);
    }
    public void setBackgroundColor(int color){

        // Stores the color value itself, not its list position; for example, the first swatch
        // 0xffccdb37 is saved and logged as the signed int -3351753.
        sharedPreferencesHelper.put("index",color);
    }
    private void showSingleChoiceDialog(){
        // The four labels map in order to the stored indices 0 to 3.
        final String[] items = {  mActivity.getResources().getString(R.string.voice_speed1), mActivity.getResources().getString(R.string.voice_speed2), mActivity.getResources().getString(R.string.voice_speed3), mActivity.getResources().getString(R.string.voice_speed4) };
        yourChoice = -1;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(mActivity);

        singleChoiceDialog.setTitle( mActivity.getResources().getString(R.string.voice_speed_title));
        // the stored speed index is preselected in the list
        singleChoiceDialog.setSingleChoiceItems(items, sharedPreferencesHelper.getInt("voicespeed", 2),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap saves the index and closes the dialog at once, with no separate
                        // confirm step; when "voicespeed" is unset, index 2 starts preselected.
                        yourChoice = which;
                        sharedPreferencesHelper.put("voicespeed",yourChoice);
                        dialog.dismiss();
                    }
                });
        // This button only closes the dialog and saves nothing, so leaving through it keeps the
        // previous speed.
        singleChoiceDialog.setPositiveButton( mActivity.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        singleChoiceDialog.show();
    }
}
