package com.ralmevia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager of PaserNew: one full-size PageFragmentBIG per image address.
 */
public class ViewPagerAdapterBIG extends FragmentStatePagerAdapter {

    private ArrayList<String> images;

    public ViewPagerAdapterBIG(FragmentManager fm, ArrayList<String> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragmentBIG.getInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
