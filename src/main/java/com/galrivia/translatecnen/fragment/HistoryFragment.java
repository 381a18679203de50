/*
 * Shows the saved translation history as a list, newest first, with per-row copy, speak and delete
 * actions and a confirm dialog that clears everything. onCreateView inflates the layout, looks up
 * the views and shows or hides the ad banner based on a stored flag. Each onResume opens a fresh
 * cursor with initData, switches between the list and the empty placeholder with initView, then
 * attaches the delete-all listener. The cursor is the shared state: it is replaced on each resume,
 * requeried after deletions and closed in onDestroy. Row buttons reach click() through the
 * adapter's CallBack, which reads text and language flags from view tags.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.translatecnen.MyApplication;
import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.KyLoadingBuilder;
import com.galrivia.translatecnen.view.SelfDialog;
import com.galrivia.translatecnen.view.TranslateCursorAdapter;
import com.galrivia.translatecnno.R;

/**
 * Implements the adapter's CallBack so button presses inside list rows are routed to click().
 */
public class HistoryFragment extends Fragment implements TranslateCursorAdapter.CallBack {

    private static final String mEnglishLocal = "no";
    /**
     * Static, so it is computed once, from the application context, when the class loads.
     */
    private static final String mChineseLocal = ToolsHelper.getChineseType(MyApplication.getContext());

    private MyApplication instance;
    /**
     * Owned by this fragment: closed before being replaced in initData and again in onDestroy.
     */
    private Cursor mCursor;

    public static HistoryFragment newInstance(String param1) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        // The argument is stored under the key "agrs1", spelled as it stands, so any reader must
        // use that exact key.
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for preferences, dialogs, clipboard and speech; onAttach runs before
        // onCreateView, so it is set when the views are built.
        mActivity = activity;
    }

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private SelfDialog selfDialog;
    private TextToSpeech textToSpeech;

    private LinearLayout mHistoryLayout;

    private AdView mAdView;
    private ListView mTranslateDataListView;
    private RelativeLayout mHistoryNull;
    private ImageView mDeleteAll;
    private KyLoadingBuilder mLoadingView;
    private TranslateCursorAdapter cursorAdapter;
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        findView(view);
        // The "data" preferences file holds the "removeid" flag read below and the "voicespeed"
        // value used by playTTS.
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        //去广告
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();

        // When "removeid" is missing it defaults to false, so the banner loads and shows unless
        // the flag was stored as true.
        if (!sharedPreferencesHelper.getBoolean("removeid",false)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj","no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj","paid");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: initData must create the cursor before initView reads its count.
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest cursor is still open here, because each resume closes the previous one.
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * 根据id find 控件
     */
    private void findView(View view) {
        mTranslateDataListView = view.findViewById(R.id.result_list_view);
        mHistoryNull = view.findViewById(R.id.historyEmpty);
        mHistoryLayout = view.findViewById(R.id.historyContent);
        mDeleteAll = view.findViewById(R.id.delete_all);
        mAdView = view.findViewById(R.id.adView);
    }

    private void initData() {
        instance = MyApplication.getInstances();
        TranslatedDataDao translatedDataDao = instance.getTranslatedDataDao();
        // Sorted by id descending, so the highest ids are listed first. The last resume's cursor
        // is closed first.
        if (mCursor != null) {
            mCursor.close();
        }
        // No selection arguments, so every row and every column of the history table is returned.
        mCursor = instance.getDb().query(translatedDataDao.getTablename(), translatedDataDao.getAllColumns(),
                null, null, null, null, TranslatedDataDao.Properties.Id.columnName + " desc");
        // A new adapter is built on each resume over the new cursor, with this fragment as its
        // callback.
        TranslateCursorAdapter adapter = new TranslateCursorAdapter(mActivity.getBaseContext(), mCursor, this);
        mTranslateDataListView.setAdapter(adapter);
    }

    private void setListener() {
        //删除所有历史记录
        mDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfDialog = new SelfDialog(mActivity);
                selfDialog.setTitle(mActivity.getResources().getString(R.string.delete_all));
                selfDialog.setMessage(mActivity.getResources().getString(R.string.delete_all_sure));
                selfDialog.setYesOnclickListener(mActivity.getResources().getString(R.string.yes), new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Deletion runs only when a cursor exists; the requery lets the adapter's
                        // rows drop the deleted entries, and initView then shows the empty
                        // placeholder.
                        if (mCursor != null) {
                            instance.getTranslatedDataDao().deleteAll();
                            mCursor.requery();
                        }
                        initView();
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener(mActivity.getResources().getString(R.string.no), new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }
        });
    }

    private void initView() {
        if (mCursor != null) {
            // Requerying first makes the count below reflect rows deleted since the cursor was
            // opened.
            mCursor.requery();
        }

        // A null cursor falls through to the else branch and shows the list layout; a count of 0
        // shows the empty placeholder instead.
        if (mCursor != null && mCursor.getCount() == 0) {
            mHistoryNull.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryNull.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void click(View view) {
        // The view's untagged-key tag holds the row's Long key, which only the delete case uses.
        Long tag = (Long) view.getTag();
        switch (view.getId()) {
            // The toCopy and toSound buttons use tag_second, which pairs with target_flag; the "2"
            // buttons use tag_first, which pairs with source_flag.
            case R.id.toCopy:
                ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (view.getTag(R.id.tag_second).toString() != null) {
                    clipboardManager.setText(view.getTag(R.id.tag_second).toString());
                }
                break;
            case R.id.toCopy2:
                clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (view.getTag(R.id.tag_first).toString() != null) {
                    clipboardManager.setText(view.getTag(R.id.tag_first).toString());
                }
                break;

            case R.id.toSound:
                if (view.getTag(R.id.tag_second).toString() != null && view.getTag(R.id.target_flag) != null) {
                    // target_flag is cast to an int and passed to playTTS as the language index.
                    playTTS(view.getTag(R.id.tag_second).toString(), (int) view.getTag(R.id.target_flag));
                }
                break;
            case R.id.toSound2: {
                if (view.getTag(R.id.tag_first).toString() != null && view.getTag(R.id.source_flag) != null) {
                    playTTS(view.getTag(R.id.tag_first).toString(), (int) view.getTag(R.id.source_flag));
                }
            }
            break;
            case R.id.todelete:
                // Removes a single row by key, then initView requeries so the list and the empty
                // state update together.
                instance.getTranslatedDataDao().deleteByKey(tag);
                initView();
                break;
        }
    }

    private void playTTS(final String text, final int index) {
        // Playback runs on a new thread so it does not block the UI thread; each tap starts its
        // own thread.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                ToolsHelper.play(text, index,mActivity);
                // Speed comes from "voicespeed" and defaults to 2 when it has not been set.
                ToolsHelper.playAudio(mActivity,sharedPreferencesHelper.getInt("voicespeed",2));
            }
        }).start();
    }

}
