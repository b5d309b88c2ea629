/*
 * Stateless static helpers. BuildSnake(Context, String) and closeKeyboard cast the given Context
 * to Activity, so they must be called with an Activity. The service helpers pass their arguments
 * and checked exceptions straight through to MainActivity.loadServiceString.
 */
package com.ralmevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralmevia.MainActivity;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Small static helpers shared by the screens: network state, the SOAP call, snackbars, dialing
 * and keyboard handling.
 */
public class Functions {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Both go through the one SOAP 1.1 call MainActivity already makes.
    public static String loadService(SoapObject request, String method) throws IOException, XmlPullParserException {
        return MainActivity.loadServiceString(request, method);
    }

    public static String loadVersionService(SoapObject request, String method) throws IOException, XmlPullParserException {
        return MainActivity.loadServiceString(request, method);
    }

    public static String getUniqueId(Context context) {
        // Returns the ANDROID_ID string from Settings.Secure as it is.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Shows the message on the activity's content view; the context must be an Activity.
    public static void BuildSnake(Context context, String message) {
        View view = ((Activity) context).findViewById(android.R.id.content);
        // LENGTH_LONG; the view only serves to find a parent for Snackbar to attach the bar to.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void BuildSnake(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean checkForEmpty(String value) {
        // Whitespace-only text counts as empty: "  " trims to "" and returns true.
        return value == null || value.trim().isEmpty();
    }

    // Tells that a newer version is out; the button opens the store page and closes the activity.
    public static void postVersion(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A newer version of this app is available. Please update to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is not cancelable, so this button is its only exit; the
                        // market URI names this app by its package name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                        // Finishing after startActivity keeps Back from the store from returning
                        // to this screen.
                        activity.finish();
                    }
                })
                .show();
    }

    public static void call(Context context, String number) {
        // ACTION_DIAL only fills in the dialer; the user still places the call, so no call
        // permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static int pxFromDp(Context context, int dp) {
        // Truncates: 3 dp at density 1.5 is 4.5 and becomes 4, while 10 dp gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    // Hides the soft keyboard of the view that has focus, if any; the context must be an Activity.
    public static void closeKeyboard(Context context) {
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
