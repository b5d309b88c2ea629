/*
 * Adds no members: its constructor passes the list and context straight to
 * MainSymbolRecycleAdapter, so any change there changes these rows too.
 */
package com.ralmevia.adapter;

import android.content.Context;

import com.ralmevia.modules.NewSymbolDetails;

import java.util.ArrayList;

/**
 * Rows of the spot and future lists in LiveRates. They show and refresh exactly as the main list
 * does, so everything, refreshData included, comes from MainSymbolRecycleAdapter.
 */
public class SpotRecycleAdapter extends MainSymbolRecycleAdapter {

    public SpotRecycleAdapter(ArrayList<NewSymbolDetails.DataBean.GeneralPremiumBean> mainProductList, Context context) {
        super(mainProductList, context);
    }
}
