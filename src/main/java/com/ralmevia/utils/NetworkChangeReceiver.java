/*
 * Turns each connectivity broadcast into an app-local broadcast on Constatnts.FILTER_INTERNET. Its
 * boolean extra "ACTION" carries the result of Functions.isOnline, so screens can listen through
 * LocalBroadcastManager.
 */
package com.ralmevia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Registered for connectivity changes; passes the current online state on as the local broadcast
 * Constatnts.FILTER_INTERNET with the boolean extra "ACTION".
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent local = new Intent(Constatnts.FILTER_INTERNET);
        // The online state is read again on every broadcast rather than taken from the incoming
        // intent.
        local.putExtra("ACTION", Functions.isOnline(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }
}
