/*
 * Builds a dialog of colour swatches through a builder: the title, colours and listener are
 * collected first, then create lays one square view per colour into a five-column grid. Tapping a
 * swatch passes its colour to the listener and then closes the dialog.
 */
package com.galrivia.translatecnen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches; a tap hands that colour to the listener and closes the dialog.
 */
public class AnimatedColorPickerDialog extends Dialog {

    public interface ColorClickListener {
        void onColorClick(int color);
    }

    /**
     * Private, so dialogs are made only through Builder.create.
     */
    private AnimatedColorPickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private int[] mColors;
        private ColorClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setColors(int[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setOnColorClickListener(ColorClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * setColors must be called first, since the loop reads the array; with an empty array the
         * grid is empty.
         */
        public AnimatedColorPickerDialog create() {
            final AnimatedColorPickerDialog dialog = new AnimatedColorPickerDialog(mContext);
            dialog.setTitle(mTitle);
            GridLayout grid = new GridLayout(mContext);
            grid.setColumnCount(5);
            // Converts 48dp to pixels: at density 2 a swatch is 96 px square, with 12 px margins
            // from size / 8.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            for (final int color : mColors) {
                View swatch = new View(mContext);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener must be set before a swatch is tapped; the colour goes out
                        // before the dialog closes.
                        mListener.onColorClick(color);
                        dialog.dismiss();
                    }
                });
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(size / 8, size / 8, size / 8, size / 8);
                grid.addView(swatch, params);
            }
            dialog.setContentView(grid);
            return dialog;
        }
    }
}
