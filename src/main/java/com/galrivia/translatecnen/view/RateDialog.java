package com.galrivia.translatecnen.view;

import android.content.Context;

import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnno.R;

/**
 * The SelfDialog that asks for a rating; the caller gives its buttons' texts and actions.
 */
public class RateDialog extends SelfDialog {

    /**
     * Title and message come from resources. The buttons stay unset until the caller sets them.
     */
    public RateDialog(Context context, SharedPreferencesHelper sharedPreferencesHelper) {
        super(context);
        // A String argument selects SelfDialog's setTitle(String), so the text goes into the
        // layout's title view.
        setTitle(context.getString(R.string.rate_title));
        setMessage(context.getString(R.string.rate_message));
    }
}
