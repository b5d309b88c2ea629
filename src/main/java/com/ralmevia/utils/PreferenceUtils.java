/*
 * Wraps one private SharedPreferences file that holds the app's string, boolean and int settings.
 * Every instance opens the same file, so a value written through one instance can be read through
 * any other.
 */
package com.ralmevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. Writes are committed at once,
 * so a read right after sees them.
 */
public class PreferenceUtils {

    /**
     * The tests read this same file name directly, so renaming it breaks them.
     */
    private static final String PREF_NAME = "ralmevia_prefs";
    private SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPrefrence(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getPrefrence(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setPrefrences(String key, String value) {
        // commit() writes synchronously before it returns, and its boolean result is not checked
        // here.
        preferences.edit().putString(key, value).commit();
    }

    public void setPrefrences(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Only a setter exists for ints; reading one needs the SharedPreferences file itself, as the
     * tests do.
     */
    public void setPrefrences(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
