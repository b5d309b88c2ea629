package com.ralmevia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView set in the CALIST.TTF font from the assets.
 */
public class Fontcalist extends AppCompatTextView {

    public Fontcalist(Context context) {
        super(context);
        init(context);
    }

    public Fontcalist(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "CALIST.TTF"));
    }
}
