/*
 * Runs the home screen of a two-way translator between the languages labelled R.string.chinese and
 * R.string.english. Text that is typed or dictated into the source box, or dictated into the
 * target box, is sent from a background thread to Google.translate together with mhandler. The
 * handler's message codes bring the result back: it fills one of the boxes, may be spoken aloud,
 * is saved through the application's DAO and counts toward interstitial ads. The static
 * mSwapValue, persisted under "swap", sets the direction, the labels, the recognizer language and
 * the speech index throughout. Banner and interstitial ads are set up on every resume unless the
 * "removeid" preference is true.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnen.MyApplication;
import com.galrivia.translatecnen.http.Google;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.KyLoadingBuilder;
import com.galrivia.translatecnno.R;

import java.util.ArrayList;

/**
 * One instance handles the clicks of every button wired in setListener and watches the source
 * EditText for text changes.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = "gucdxj";

    private Activity mActivity;

    private TextView mSourceCountry;
    private TextView mTargetCountry;
    private TextView mSwapCountry;
    private TextView mTargetText;
    private EditText mSourceText;
    private ImageView mSourceCopy;
    private ImageView mSourceSpeaker;
    private ImageView mSourceVoice;
    private ImageView mTargetCopy;
    private FloatingActionButton mTranslateButton;
    private ImageView mTargetShare;
    private ImageView mTargetSpeaker;
    private ImageView mTargetVoice;
    private ImageView mDeleteText;

    private LinearLayout mLinearLayoutBg;

    /**
     * Request codes that tell onActivityResult which box should receive the recognized speech.
     */
    private static final int RESULT_SPEECH_SOURCE = 1;
    private static final int RESULT_SPEECH_TARGET = 2;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * 1：中 -> 英
     * 0：英 -> 中
     */
    private static int mSwapValue = 1;

    /**
     * Passed as the recognizer language by speakSource and speakTarget, chosen by which box is
     * dictated and by mSwapValue.
     */
    private static final String mChineseLocal = "zh_CN";
    private static final String mEnglishLocal = "no";

    private KyLoadingBuilder mLoadingView;

    private MyApplication instance;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private TextToSpeech textToSpeech;

    /**
     * Receives the outcome of Google.translate: code 100 writes the result into the target box,
     * 101 writes it into the source box, and 102 only reports failure. Every branch dismisses the
     * loading view that translateStr showed.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://翻译成功
                    mLoadingView.dismiss();
                    mTargetText.setText(msg.getData().getString("result"));
                    // The speech index follows the target label, so with mSwapValue 1 the target
                    // shows R.string.english and index 2 is used.
                    if (ToolsHelper.autoVoiceIsOn(sharedPreferencesHelper))
                        if (mSwapValue == 1) {
                            playTTS(msg.getData().getString("result"), 2);
                        } else {
                            playTTS(msg.getData().getString("result"), 1);
                        }
                    updateTargetView();
                    addTranslatedData();
                    // A fresh install reads the default 1 and stores 2, the next success reads 2
                    // and stores 3, and the third reads 3, which passes the modulo test. An
                    // interstitial is therefore considered on every third successful translation,
                    // counting both directions.
                    int mShowCount =sharedPreferencesHelper.getInt("showcount",1);
                    Log.e(TAG, "shoucount=" + mShowCount);
                    if (mShowCount%3==0){
                        // Users whose "removeid" flag is true never see interstitials, but the
                        // counter still advances.
                        if (sharedPreferencesHelper.getBoolean("removeid",false)==false) {
                            if (mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }else {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                mInterstitialAd.show();
                            }
                            Log.e(TAG,"no paid");
                        }else Log.e(TAG,"paid");
                    }
                    sharedPreferencesHelper.putInt("showcount",mShowCount+1);
                    break;
                case 101:
                    mLoadingView.dismiss();
                    mSourceText.setText(msg.getData().getString("result"));
                    // Moves the cursor to the end of the inserted text instead of leaving it at
                    // the start.
                    mSourceText.setSelection(msg.getData().getString("result").length());
                    updateTargetView();
                    if (ToolsHelper.autoVoiceIsOn(sharedPreferencesHelper))
                        if (mSwapValue == 1) {
                            // The reversed direction writes the source box, so the speech index
                            // follows the source label instead of the target label.
                            playTTS(msg.getData().getString("result"), 1);
                        } else {
                            playTTS(msg.getData().getString("result"), 2);
                        }
                    addTranslatedData();
                    int mShowCount1 =sharedPreferencesHelper.getInt("showcount",1);
                    Log.e(TAG, "shoucount=" + mShowCount1);
                    if (mShowCount1%3==0){
                        if (sharedPreferencesHelper.getBoolean("removeid",false)==false)
                        {
                            if (mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }else {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                mInterstitialAd.show();
                            }
                            Log.e(TAG,"弹插屏");
                        }else Log.e(TAG,"不弹插屏");
                    }
                    sharedPreferencesHelper.putInt("showcount",mShowCount1+1);
                    break;
                case 102://翻译失败
                    mLoadingView.dismiss();
                    // Nothing is written into either box on failure, so the previous text stays.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.translate_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Stores param1 in the argument bundle under the key "agrs1".
     */
    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toasts, the clipboard, preferences and recognition, because these run after
        // attachment.
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: findView must fill the fields before the listeners are set, and
        // initData must create sharedPreferencesHelper and restore mSwapValue before initView
        // reads them.
        View mView = inflater.inflate(R.layout.home_fragment, container, false);
        findView(mView);
        setListener();
        initData();
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the labels, the background and the target-button visibility on every resume.
        initView();
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new interstitial replaces the previous one on each resume. When "removeid" is true it
        // is created but never loaded, and the handler checks the same flag before it touches it.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        if (sharedPreferencesHelper.getBoolean("removeid", false) == false) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());


            // Reloading when the ad closes means a later third translation can usually find a
            // loaded ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

            });
            Log.e(TAG, "没有内购");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e(TAG, "内购成功");
        }
    }

    /**
     * 初始化View
     */
    private void findView(View mView) {
        mSourceCountry = mView.findViewById(R.id.tv_sourcelan);
        mTargetCountry = mView.findViewById(R.id.tv_targetlan);
        mSwapCountry = mView.findViewById(R.id.btn_swap);
        mSourceText = mView.findViewById(R.id.txtBox_sentence);
        mTargetText = mView.findViewById(R.id.tv_translation);
        mSourceCopy = mView.findViewById(R.id.btn_paste);
        mSourceSpeaker = mView.findViewById(R.id.btn_mic);
        mSourceVoice = mView.findViewById(R.id.btn_speak_word);
        mDeleteText = mView.findViewById(R.id.btn_clear);
        mTranslateButton = mView.findViewById(R.id.btn_translate);
        mTargetCopy = mView.findViewById(R.id.btn_copy);
        mTargetShare = mView.findViewById(R.id.btn_share);
        mTargetSpeaker = mView.findViewById(R.id.btn_speak_target);
        mTargetVoice = mView.findViewById(R.id.btn_speak_translation);
        mLinearLayoutBg = mView.findViewById(R.id.line_bg);
        mAdView = mView.findViewById(R.id.adView);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mSwapCountry.setOnClickListener(this);
        mSourceCopy.setOnClickListener(this);
        mSourceSpeaker.setOnClickListener(this);
        mSourceVoice.setOnClickListener(this);
        mDeleteText.setOnClickListener(this);
        mTranslateButton.setOnClickListener(this);
        mTargetCopy.setOnClickListener(this);
        mTargetShare.setOnClickListener(this);
        mTargetSpeaker.setOnClickListener(this);
        mTargetVoice.setOnClickListener(this);
        mSourceText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_swap:
                swapLanguage();
                break;
            case R.id.btn_paste:
                // Copies the source text into the clipboard; an empty box leaves the clipboard
                // unchanged.
                ClipboardManager cmSourceAdd = (ClipboardManager)
                        mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!mSourceText.getText().toString().equals(""))
                    cmSourceAdd.setText(mSourceText.getText().toString());
                break;
            case R.id.btn_mic:
                speakSource();
                break;
            case R.id.btn_speak_word:
                // Index 1 is the Chinese index, and mSwapValue 1 labels the source as Chinese.
                if (mSwapValue == 1) {//中->英
                    playTTS(mSourceText.getText().toString(), 1);
                } else {//英->中
                    playTTS(mSourceText.getText().toString(), 2);
                }
                break;
            case R.id.btn_translate:
                translateStr(true);
                break;
            case R.id.btn_clear:
                // Clears both boxes, then hides the share, speak and copy buttons, since the
                // target is now empty.
                ToolsHelper.deleteEditTextStr(mSourceText);
                ToolsHelper.deleteTextViewStr(mTargetText);
                updateTargetView();
                break;
            case R.id.btn_copy:
                ClipboardManager cmAdd = (ClipboardManager)
                        mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!mTargetText.getText().toString().equals(""))
                    cmAdd.setText(mTargetText.getText().toString());
                break;
            case R.id.btn_speak_translation:
                // The target label is the opposite of the source label, so the index is flipped
                // compared with btn_speak_word.
                if (mSwapValue == 1) {//中->英
                    playTTS(mTargetText.getText().toString(), 2);
                } else {//英->中
                    playTTS(mTargetText.getText().toString(), 1);
                }
                break;
            case R.id.btn_share:
                // Passes the app name and the current target text to the shared helper.
                ToolsHelper.shareText(mActivity, mActivity.getResources().getString(R.string.app_name), mTargetText.getText().toString());
                break;
            case R.id.btn_speak_target:
                speakTarget();
                break;
        }
    }

    /**
     * mSource set to true translates the source box into the target. False translates the target
     * box back into the source. The request is refused when the box to be sent is empty.
     */
    private void translateStr(final boolean mSource) {
        // The network check runs first, so an offline user sees the network toast even when the
        // box is empty.
        if (!networkConnected(mActivity))
            return;
        // TextUtils.isEmpty treats null and zero-length text alike, so no request, thread or
        // loading view is started for an empty box.
        if (TextUtils.isEmpty(mSource ? mSourceText.getText() : mTargetText.getText())) {
            Toast.makeText(mActivity,
                    mActivity.getResources().getString(R.string.translate_str_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading view appears before the thread starts; a handler branch or playTTS dismisses
        // it later.
        showLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "start");
                // The box is read inside the thread when it runs, not when the button is pressed,
                // and mSource is passed on so the reply can be routed to the right box.
                if (mSource) {
                    Google.translate(mSourceText.getText().toString(), mhandler, mSwapValue, mSource);
                } else {
                    Google.translate(mTargetText.getText().toString(), mhandler, mSwapValue, mSource);
                }
            }
        }).start();
    }


    /**
     * 判断是否有网络
     *
     * @param mActivity 如果没有网络则弹出弹出框
     * @return 是否有网络连接
     */
    private boolean networkConnected(Activity mActivity) {
        // 判断网络是否连接
        if (!ToolsHelper.isNetworkConnected(mActivity) && mActivity != null) {
            // When offline, shows a toast and returns false, and callers then stop before any
            // request or recognizer intent.
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 初始化View的显示，根据swap的值去显示数据
     */
    private void initView() {
        // 步骤1：判断swap 参数
        // 步骤2：如果swap 为1
        // 步骤3：   sourceCountry 变成中文
        // 步骤4：   targetCountry 变成英文
        // 如果swap不为1（swap为0）
        // sourceCountry 变成英文
        // targetCountry 变成中文

        if (mSwapValue == 1) {
            // mSwapValue 1 means a Chinese source and an English target, and any other value means
            // the reverse.
            mSourceCountry.setText(R.string.chinese);
            mTargetCountry.setText(R.string.english);
        } else {
            mSourceCountry.setText(R.string.english);
            mTargetCountry.setText(R.string.chinese);
        }
        // The background is drawn from a preference, so it is re-applied each time initView runs.
        ToolsHelper.setBackGround(mLinearLayoutBg, sharedPreferencesHelper, mActivity);

        // 更新View的显示
        updateTargetView();
    }

    private void initData() {
        instance = MyApplication.getInstances();
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        // Defaults to 1 (Chinese to English) when nothing is saved yet.
        mSwapValue = sharedPreferencesHelper.getInt("swap", 1);
    }

    /**
     * 切换语言
     */
    private void swapLanguage() {
        // Flips the direction, updates the labels and persists it. The contents of both boxes stay
        // where they are, so the next translation reads the same source box in the new direction.
        if (mSwapValue == 1) {
            mSwapValue = 0;
            mSourceCountry.setText(R.string.english);
            mTargetCountry.setText(R.string.chinese);
            sharedPreferencesHelper.put("swap", 0);
        } else {
            mSwapValue = 1;
            mSourceCountry.setText(R.string.chinese);
            mTargetCountry.setText(R.string.english);
            sharedPreferencesHelper.put("swap", 1);
        }
    }

    /**
     * 对 mSourceText 进行语音听写
     */
    private void speakSource() {
        if (!networkConnected(mActivity))
            return;

        Intent sourceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String local;
        // The source box holds the source-label language, so it is Chinese when mSwapValue is 1.
        if (mSwapValue == 1) {//听写区是中文
            local = mChineseLocal;
        } else {
            local = mEnglishLocal;
        }
        sourceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Only one result is requested, which is why onActivityResult uses only element 0.
        sourceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        sourceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, local);

        sourceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, local);
        sourceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        try {
            // A device with no activity for ACTION_RECOGNIZE_SPEECH throws
            // ActivityNotFoundException, which is turned into a toast.
            startActivityForResult(sourceIntent, RESULT_SPEECH_SOURCE);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mActivity,
                    mActivity.getResources().getString(R.string.tts_not_support),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 对 mTargetText 进行语音听写
     */
    private void speakTarget() {
        if (!networkConnected(mActivity))
            return;

        Intent targetIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String local;
        // The test is inverted compared with speakSource, because the target box holds Chinese
        // only when the direction is 0.
        if (mSwapValue == 0) {//听写区是中文
            local = mChineseLocal;
        } else {
            local = mEnglishLocal;
        }
        targetIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        targetIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        targetIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, local);

        targetIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, local);
        targetIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        try {
            startActivityForResult(targetIntent, RESULT_SPEECH_TARGET);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mActivity,
                    mActivity.getResources().getString(R.string.tts_not_support),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode==" + requestCode);
        switch (requestCode) {
            case RESULT_SPEECH_SOURCE:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // An empty or null first result is ignored, so neither box changes and no
                    // request is sent.
                    if (text.get(0) != null && !"".equals(text.get(0))) {
                        mSourceText.setText(text.get(0));
                        mSourceText.setSelection(text.get(0).length());
                        // Dictated source text is translated straight away in the forward
                        // direction and is answered through handler code 100.
                        translateStr(true);
                    }
                }
                break;
            case RESULT_SPEECH_TARGET:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (text.get(0) != null && !"".equals(text.get(0))) {
                        mTargetText.setText(text.get(0));
                        // Dictated target text is translated backward with mSource false, and the
                        // handler's code 101 writes the result into the source box.
                        translateStr(false);
                    }
                }
                break;
        }
    }

    /**
     * 保存翻译记录
     */
    private void addTranslatedData() {
        // A pair is saved only when both boxes hold text, so a translation that failed or was
        // cleared leaves no record.
        if (mSourceText.getText().toString().equals("") || mTargetText.getText().toString().equals("")) {
            /** 如果有任意一个控件为空，则不保存，不处理 */
        } else {
            int sourceL, targetL;
            // The language codes follow the same mapping as the speech index: with mSwapValue 1
            // the source is stored as 1 (Chinese) and the target as 2 (English), and with 0 the
            // pair is reversed.
            if (mSwapValue == 1) {
                sourceL = 1;
                targetL = 2;
            } else {
                sourceL = 2;
                targetL = 1;
            }
            TranslatedData translatedData = new TranslatedData(
                    null,
                    sourceL,
                    mSourceText.getText().toString(),
                    targetL,
                    mTargetText.getText().toString()
            );
            // Each successful translation inserts a new row; this method does not check for
            // duplicates.
            instance.getTranslatedDataDao().insert(translatedData);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoadingView() {
        // Each call creates a new builder and overwrites the reference, so later dismiss calls
        // reach only the most recent one.
        mLoadingView = new KyLoadingBuilder(mActivity);
        mLoadingView.setIcon(R.drawable.pic_loading);
        mLoadingView.setText(mActivity.getResources().getString(R.string.loading));
        mLoadingView.show();
    }

    /**
     * 播放语音
     *
     * @param str   要播放的内容
     * @param index 1：中文，2：英文
     */
    private void playTTS(final String str, final int index) {
        // Speech runs off the calling thread. It plays the text with the given index, then plays
        // audio at the "voicespeed" preference, which defaults to 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ToolsHelper.play(str, index, mActivity);
                // playTTS can run when no translation was started, as with the speak buttons, so
                // the loading view may still be null.
                if (mLoadingView != null)
                    mLoadingView.dismiss();
                ToolsHelper.playAudio(mActivity, sharedPreferencesHelper.getInt("voicespeed", 2));
            }
        }).start();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The clear and speak-source icons appear only while the source box has text; for example,
        // deleting the last character hides them both.
        if (charSequence.length() == 0) {
            mDeleteText.setVisibility(View.INVISIBLE);
            mSourceVoice.setVisibility(View.INVISIBLE);
        } else {
            mDeleteText.setVisibility(View.VISIBLE);
            mSourceVoice.setVisibility(View.VISIBLE);
        }
        // Editing the source does not change the target box, so the target buttons stay as they
        // are until the target text changes.
        updateTargetView();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void updateTargetView() {
        // Share, speak and copy for the target appear only when it holds at least one character.
        if (mTargetText.getText().toString().length() > 0) {
            mTargetShare.setVisibility(View.VISIBLE);
            mTargetVoice.setVisibility(View.VISIBLE);
            mTargetCopy.setVisibility(View.VISIBLE);
        } else {
            mTargetShare.setVisibility(View.INVISIBLE);
            mTargetVoice.setVisibility(View.INVISIBLE);
            mTargetCopy.setVisibility(View.INVISIBLE);
        }
    }
}
