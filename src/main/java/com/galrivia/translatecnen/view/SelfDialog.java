/*
 * Inflates the two-button dialog layout and keeps its title, message and buttons; callers set the
 * texts and give each button a listener along with its label. The buttons do not close the dialog
 * themselves, so a listener must call dismiss if the dialog should close.
 */
package com.galrivia.translatecnen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrivia.translatecnno.R;

/**
 * A dialog with a title, a message and a yes and a no button.
 */
public class SelfDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mYes;
    private final Button mNo;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public SelfDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_self);
        mTitle = findViewById(R.id.title);
        mMessage = findViewById(R.id.message);
        mYes = findViewById(R.id.yes);
        mNo = findViewById(R.id.no);
    }

    /**
     * Takes a String, so it writes the layout's title view rather than the window title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        mYes.setText(text);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        mNo.setText(text);
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }
}
