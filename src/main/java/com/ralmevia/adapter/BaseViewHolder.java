/*
 * Abstract RecyclerView holder that records the position it was last bound to; onBind stores that
 * position, then calls the subclass's clear().
 */
package com.ralmevia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private int mCurrentPosition;


    public BaseViewHolder(View mView) {
        super(mView);
    }

    public void onBind(int position) {
        mCurrentPosition = position;
        clear();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    protected abstract void clear();


}
