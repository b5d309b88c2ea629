/*
 * FragmentStatePagerAdapter with one page per address in images: getItem builds a PageFragment for
 * the address at the requested position, and getCount is the list size.
 */
package com.ralmevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralmevia.PageFragment;

import java.util.ArrayList;

/**
 * Pager of ProductDetails: one PageFragment per image address.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Protected so ViewPagerAdapterBIG can build its own fragments from the same list. The
     * constructor keeps the caller's list itself, so later changes to it show after
     * notifyDataSetChanged.
     */
    protected ArrayList<String> images;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<String> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.getInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
