/*
 * Activity that only inflates activity_updates in onCreate; it has no fields, listeners or other
 * state.
 */
package com.ralmevia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tab 2. The app has no source of updates yet, so the screen only says so.
 */
public class Updates extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updates);
    }
}
