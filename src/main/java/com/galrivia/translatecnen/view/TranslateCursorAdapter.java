/*
 * Binds each cursor row to an inflated history item: the two texts go into its text views, and
 * each of the five buttons gets the row's id and both texts and language indexes as tags. The
 * adapter is every button's click listener and forwards the view to the CallBack, which reads the
 * tags to act on that row.
 */
package com.galrivia.translatecnen.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnno.R;

/**
 * Rows of TRANSLATED_DATA. Each button carries the record's id as its tag, the source text and
 * code under tag_first and source_flag, the target's under tag_second and target_flag, and hands
 * its click to the CallBack.
 */
public class TranslateCursorAdapter extends CursorAdapter implements View.OnClickListener {
    private static final int[] BUTTONS = {R.id.toCopy, R.id.toSound, R.id.toCopy2, R.id.toSound2,
            R.id.todelete};
    private final CallBack mCallBack;

    public interface CallBack {
        void click(View view);
    }

    public TranslateCursorAdapter(Context context, Cursor cursor, CallBack callBack) {
        // Flag 0 turns off automatic requery, so the list changes only when a new cursor is given.
        super(context, cursor, 0);
        mCallBack = callBack;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Columns are read by property ordinal, so the cursor must list them in the DAO's property
        // order.
        String source = cursor.getString(TranslatedDataDao.Properties.SourceString.ordinal);
        String target = cursor.getString(TranslatedDataDao.Properties.TargetString.ordinal);
        ((TextView) view.findViewById(R.id.source_text)).setText(source);
        ((TextView) view.findViewById(R.id.target_text)).setText(target);
        for (int id : BUTTONS) {
            View button = view.findViewById(id);
            // Tags are set on every bind, so a recycled item view carries the row it now shows.
            button.setTag(cursor.getLong(TranslatedDataDao.Properties.Id.ordinal));
            button.setTag(R.id.tag_first, source);
            button.setTag(R.id.source_flag, cursor.getInt(TranslatedDataDao.Properties.SourceIndex.ordinal));
            button.setTag(R.id.tag_second, target);
            button.setTag(R.id.target_flag, cursor.getInt(TranslatedDataDao.Properties.TargetIndex.ordinal));
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        mCallBack.click(view);
    }
}
