/*
 * Runs the main screen: a bottom menu of three tabs, each of which puts a new fragment into the
 * container R.id.tb. It also records the first-use time and checks in-app purchases on every
 * resume, and decides on Back whether to exit at once or ask for a rating first. onCreate must
 * finish before onResume, because onResume and onKeyDown use the sharedPreferencesHelper that
 * onCreate creates. The preferences file "data" holds all the state the methods share: "time"
 * holds the first use in seconds, "rate" is set to 1 once the user agrees to rate, and "removeid"
 * is set to true when a purchase is found.
 */
package com.galrivia.translatecnen;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.galrivia.translatecnen.fragment.HistoryFragment;
import com.galrivia.translatecnen.fragment.HomeFragment;
import com.galrivia.translatecnen.fragment.SettingsFragment;
import com.galrivia.translatecnen.http.GoogleBillingUtil;
import com.galrivia.translatecnen.http.OnGoogleBillingListener;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.RateDialog;
import com.galrivia.translatecnen.view.SelfDialog;
import com.galrivia.translatecnno.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = MainActivity.class.getSimpleName();

    //底部三个菜单
    private LinearLayout mHome;
    private LinearLayout mResult;
    private LinearLayout mSettings;
    //底部三个菜单图标
    private ImageView mHomeImage;
    private ImageView mLogImage;
    private ImageView mSettingsImage;
    //底部三个菜单文字
    private TextView mHomeText;
    private TextView mLogText;
    private TextView mSettingsText;
    private RateDialog mExitDialog;

    //主页
    private HomeFragment mHomeFragment;
    //历史
    private HistoryFragment mHistoryFragment;
    //设置
    private SettingsFragment mSettingsFragment;

    //sp
    private SharedPreferencesHelper sharedPreferencesHelper;
    //当前的context
    private Context mContext;
    private SelfDialog selfDialog;



    /**
     * Static so other classes can reach it through getGoogleBillingUtil(); it is rebuilt on every
     * onResume and stays null until the first one.
     */
    private static GoogleBillingUtil googleBillingUtil;
    List<Purchase> mPurchaseList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvents();

        // Created after initView and initEvents but before setDefaultFragment; onResume, which
        // follows onCreate, needs it to exist.
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");
        mContext = this;
        // Needs the tab views that initView has already found, because it highlights the home icon
        // and text.
        setDefaultFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before any Back press can call isUsedMoreThanTenMinutes, so the stored start time
        // is set by the time it is compared.
        setFirstUsedTime();

        // Registers one in-app SKU and passes an empty second SKU array.
        GoogleBillingUtil.setSkus(new String[]{"cn_no_removeid"}, new String[0]);
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(MainActivity.this, new OnGoogleBillingListener())
                .build(MainActivity.this);

        // Each purchase returned sets "removeid" to true. A null or empty list leaves the flag as
        // it was, so nothing here ever sets it back to false.
        if ((mPurchaseList = googleBillingUtil.queryPurchasesInApp(MainActivity.this)) != null) {
            for (int i = 0; i < mPurchaseList.size(); i++) {
                //内购商品ID
                Log.e("gucdxj", "hhhh=" + mPurchaseList.get(i).getSku());
                sharedPreferencesHelper.put("removeid", true);
            }

            Log.e("gucdxj", "size===" + mPurchaseList.size());
        }
    }

    /**
     * Returns null if no onResume has run yet.
     */
    public static GoogleBillingUtil getGoogleBillingUtil() {
        return googleBillingUtil;
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The rate dialog appears only when "rate" is 0 and at least ten minutes have passed since
        // first use. For example, with rate 0 and 15 minutes of use the dialog is shown; with rate
        // 1 the activity finishes at once. Other keys do nothing here, and every key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是按下的返回键
            //已评分或使用不足十分钟时直接退出
            if (sharedPreferencesHelper.getInt("rate", 0) != 0 || !isUsedMoreThanTenMinutes()) {
                this.finish();
            } else {//未评分且使用超过十分钟时显示评分弹窗
                createdialog();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity to onDestroy, the same activity that onResume registered the
        // listener for.
        googleBillingUtil.onDestroy(this);
    }

    private void initView() {
        mHome = findViewById(R.id.home_page);
        mResult = findViewById(R.id.result_page);
        mSettings = findViewById(R.id.settings_page);

        mHomeText = findViewById(R.id.id_tab_home_text);
        mLogText = findViewById(R.id.id_tab_log_text);
        mSettingsText = findViewById(R.id.id_tab_settings_text);

        mHomeImage = findViewById(R.id.id_tab_home_img);
        mLogImage = findViewById(R.id.id_tab_log_img);
        mSettingsImage = findViewById(R.id.id_tab_settings_img);
    }

    private void initEvents() {
        mHome.setOnClickListener(this);
        mResult.setOnClickListener(this);
        mSettings.setOnClickListener(this);
    }

    /**
     * 设置默认的fragment
     */
    private void setDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_home));
        // Shows the home tab at start-up the same way case 0 of selectTab does, but without
        // resetImgs first.
        transaction.replace(R.id.tb, mHomeFragment);
        transaction.commit();

        mHomeImage.setImageResource(R.drawable.ic_event);
        mHomeText.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page:
                selectTab(0);
                break;
            case R.id.result_page:
                selectTab(1);
                break;
            case R.id.settings_page:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * 点击底部按钮的时候，显示不同的fragment
     *
     * @param i 菜单下标
     */
    private void selectTab(int i) {

        // 重置图片
        resetImgs();
        // 开启事务
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有的fragment
        hideFragments(transaction);

        switch (i) {
            // Each case builds a new fragment instance, so a tab's state is not kept when you
            // switch away and back.
            case 0://主页
                mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_home));
                transaction.replace(R.id.tb, mHomeFragment);
                mHomeImage.setImageResource(R.drawable.ic_event);
                mHomeText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1://历史
                mHistoryFragment = HistoryFragment.newInstance(getString(R.string.menu_result));
                transaction.replace(R.id.tb, mHistoryFragment);
                mLogImage.setImageResource(R.drawable.ic_forum);
                mLogText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2://设置
                mSettingsFragment = SettingsFragment.newInstance(getString(R.string.menu_setting));
                transaction.replace(R.id.tb, mSettingsFragment);
                mSettingsImage.setImageResource(R.drawable.ic_headset);
                mSettingsText.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
        // Committed once, after the hide steps and the one replace, so they all apply together.
        transaction.commit();
    }

    /**
     * 隐藏所有的fragment
     *
     * @param transaction 当前事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mHistoryFragment != null) {
            transaction.hide(mHistoryFragment);
        }
        if (mSettingsFragment != null) {
            transaction.hide(mSettingsFragment);
        }
    }

    /**
     * 将图片和文字变为暗色的
     */
    private void resetImgs() {
        mHomeImage.setImageResource(R.drawable.ic_event1);
        mLogImage.setImageResource(R.drawable.ic_forum1);
        mSettingsImage.setImageResource(R.drawable.ic_headset1);

        mHomeText.setTextColor(getResources().getColor(R.color.text_dark));
        mLogText.setTextColor(getResources().getColor(R.color.text_dark));
        mSettingsText.setTextColor(getResources().getColor(R.color.text_dark));
    }

    private void createdialog() {//创建弹窗

        // The dialog gets the same preferences helper that holds the "rate" flag.
        mExitDialog = new RateDialog(this, sharedPreferencesHelper);
        mExitDialog.setYesOnclickListener(getResources().getString(R.string.rate_rate_yes), new RateDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mExitDialog.dismiss();
                // Storing 1 makes later Back presses exit straight away instead of showing this
                // dialog again.
                sharedPreferencesHelper.putInt("rate", 1);
                finish();
                ToolsHelper.goToAppStore(getApplicationContext(), getPackageName());
            }
        });
        mExitDialog.setNoOnclickListener(getResources().getString(R.string.dlg_cancel), new RateDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mExitDialog.dismiss();
                // "rate" stays 0, so the dialog comes back on a later Back press once ten minutes
                // have passed.
                finish();
            }
        });
        mExitDialog.show();
    }

    private void setFirstUsedTime() {//设置APP第一次使用的时间
        // The value 1L means that no start time has been stored yet; a real value is in seconds,
        // so it is never 1.
        long time = sharedPreferencesHelper.getLong("time", 1L);
        // Writes only once, so later resumes keep the first-use time.
        if (time == 1L) {
            long currentTime = System.currentTimeMillis() / 1000;
            sharedPreferencesHelper.putLong("time", currentTime);
            Log.e("gucdxj", "currentTime=" + currentTime);
        }
    }

    private boolean isUsedMoreThanTenMinutes() {//判断使用时间是否已经大于十分钟

        long time = System.currentTimeMillis() / 1000;
        Log.e("gucdxj", "time=" + (time - sharedPreferencesHelper.getLong("time", 1L)));
        // Compares in seconds against 600. For example, stored 1000 and now 1700 gives 700 ≥ 600,
        // which is true; now 1500 gives 500, which is false.
        if (time - sharedPreferencesHelper.getLong("time", 1L) >= (10 * 60)) {
            return true;
        } else {
            return false;
        }
    }

}
