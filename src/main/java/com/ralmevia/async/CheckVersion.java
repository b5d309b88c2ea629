/*
 * Sends a GetVersion SOAP request on a background thread and tells the hosting Context whether the
 * server's number is higher than a fixed local version. onPreExecute sets the local version,
 * doInBackground returns the raw service text, and onPostExecute parses it and calls the listener.
 */
package com.ralmevia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;

import org.ksoap2.serialization.SoapObject;

public class CheckVersion extends AsyncTask<String, String, String> {
    private OnPostVersionListener post;
    private int currentVersion;


    /**
     * The listener is the context itself; if the cast fails, the exception is printed and post
     * stays null.
     */
    public CheckVersion(Context context) {
        try {
            post = (OnPostVersionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; this is the number the server value is
        // compared with.
        currentVersion =12;
    }

    @Override
    protected String doInBackground(String... params) {
        String reswebservice = null;
        SoapObject request = new SoapObject(Constatnts.LINK,
                "GetVersion"
        );
        Log.e("reqqqq",request.toString());
        try {
            // Any exception is logged and null is returned, which onPostExecute reports as false.
            reswebservice = Functions.loadVersionService(request, "GetVersion");
        } catch (Exception e) {
            Log.e("Error_vERSION",e.toString());

            e.printStackTrace();
        }
        return reswebservice;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (result == null || result.isEmpty()) {
                post.onPostVersion(false);
            } else {
                // True only when the server number is greater: "13" gives 12 < 13, true; "12"
                // gives false; non-numeric text goes to the catch and reports false.
                post.onPostVersion(currentVersion < Integer.parseInt(result));
            }
        } catch (NumberFormatException e) {
            post.onPostVersion(false);
        }
    }

    public interface OnPostVersionListener {
        void onPostVersion(boolean status);
    }
}
