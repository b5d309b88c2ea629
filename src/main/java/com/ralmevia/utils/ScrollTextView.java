/*
 * Switches a text view into an endless one-line marquee on demand. Until startScroll is called it
 * behaves like a normal AppCompatTextView.
 */
package com.ralmevia.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A one-line TextView whose text scrolls across as a marquee once startScroll is called.
 */
public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // A marquee only runs while the view is selected or focused, so selecting it starts the
        // scroll.
        setSelected(true);
    }
}
