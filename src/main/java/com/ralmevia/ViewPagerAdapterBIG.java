/*
 * Reuses ViewPagerAdapter's images list and getCount and overrides only getItem, so each page
 * becomes a PageFragmentBIG built from the address at that position.
 */
package com.ralmevia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralmevia.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of PaserNew: ProductDetails' pager, with one full-size PageFragmentBIG per image address.
 */
public class ViewPagerAdapterBIG extends ViewPagerAdapter {

    public ViewPagerAdapterBIG(FragmentManager fm, ArrayList<String> images) {
        super(fm, images);
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragmentBIG.getInstance(images.get(position));
    }
}
