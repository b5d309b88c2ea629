package com.ralmevia.utils;

import android.content.Context;

/**
 * Made by MainActivity for its floating buttons; nothing in the app reads from it, so it only
 * keeps the context it was given.
 */
public class FabPref {

    private Context context;

    public FabPref(Context context) {
        this.context = context;
    }
}
