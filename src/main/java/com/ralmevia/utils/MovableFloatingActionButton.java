/*
 * Lets a floating action button be dragged around inside its parent view while a short tap still
 * counts as a click. The constructor makes the button its own touch listener. ACTION_DOWN records
 * where the finger landed and its offset to the view. ACTION_MOVE places the view using that
 * offset. ACTION_UP compares the lift point with the down point to choose between a click and a
 * drag.
 */
package com.ralmevia.utils;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A FloatingActionButton that can be dragged within its parent. A touch that moves less than
 * CLICK_DRAG_TOLERANCE pixels counts as a click, so android:onClick still reaches it.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Pixels of travel on each axis below which a touch counts as a tap.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;

    /**
     * Raw screen position of the last ACTION_DOWN, kept for the click test in ACTION_UP.
     */
    private float downRawX, downRawY;
    /**
     * Offset from the finger's raw position to the view's x and y, so the point under the finger
     * stays fixed while dragging. For example, a view at x 50 touched at raw 120 gives dX -70, and
     * a move to raw 300 places the view at 230.
     */
    private float dX, dY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = motionEvent.getRawX();
            downRawY = motionEvent.getRawY();
            dX = view.getX() - downRawX;
            dY = view.getY() - downRawY;
            // Returning true claims the gesture, so the MOVE and UP events that follow come here
            // too.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            View parent = (View) view.getParent();
            // Keep the button inside its parent.
            float newX = motionEvent.getRawX() + dX;
            // The allowed range is 0 to parent width minus view width. If the view is wider than
            // its parent, the min goes negative and max pins the view at 0.
            newX = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), newX));
            float newY = motionEvent.getRawY() + dY;
            newY = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), newY));
            // A zero-length animation moves the view at once through its x and y properties.
            view.animate().x(newX).y(newY).setDuration(0).start();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            float upDX = motionEvent.getRawX() - downRawX;
            float upDY = motionEvent.getRawY() - downRawY;
            // The distance is measured from the down point, not from the last move, so a drag that
            // ends within 10 px of where it started still counts as a click.
            if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) {
                return performClick();
            }
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
