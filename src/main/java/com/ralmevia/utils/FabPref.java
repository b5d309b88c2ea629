/*
 * The constructor accepts a Context and discards it; the class has no fields or methods.
 */
package com.ralmevia.utils;

import android.content.Context;

/**
 * Made by MainActivity for its floating buttons; nothing in the app reads from it, so it keeps
 * nothing.
 */
public class FabPref {

    public FabPref(Context context) {
    }
}
