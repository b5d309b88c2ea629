/*
 * TextView that sets its typeface in the two-argument constructor, the one used when inflating
 * from XML.
 */
package com.ralmevia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView set in the CALIST.TTF font from the assets.
 */
public class Fontcalist extends AppCompatTextView {

    public Fontcalist(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new Typeface is read from assets for every instance, since nothing here caches it.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "CALIST.TTF"));
    }
}
