/*
 * Downloads GetBooking_Contactdetail over SOAP and saves each returned value in preferences under
 * the header at the same position. doInBackground keeps the raw reply in the response field, and
 * onPostExecute parses it on the UI thread. No listener is notified.
 */
package com.ralmevia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class LoadQuotesAsync extends AsyncTask<String, String, String> {

    private PreferenceUtils utils;
    private Context context;
    private String response;
    private boolean error = false;

    public LoadQuotesAsync(Context context) {
        this.context = context;
        utils = new PreferenceUtils(context);
    }

    @Override
    protected String doInBackground(String... params) {
        if (Functions.isOnline(context)) {
            SoapObject request = new SoapObject(Constatnts.LINK, "GetBooking_Contactdetail");
            try {
                response = Functions.loadService(request, "GetBooking_Contactdetail");
                Log.e("response_c", response);

            } catch (IOException | XmlPullParserException e) {
                Log.e("Contact_error", e.toString());
                e.printStackTrace();
            }
        } else {
            error = true;
        }
        // The returned value is a constant; onPostExecute reads the response field, not this
        // argument.
        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {

            // error covers only the offline case; a failed call leaves response null, and the
            // split then throws and is caught below.
            if (!error) {
                String sections[] = response.split("\\^");//sections[0]==headers and sections[1]=values
                String key[] = sections[0].split("~");
                // With "Phone~Email^123~~a@b", keys are [Phone, Email] and values [123, a@b].
                String value[] = sections[1].split("~~");
                Log.e("kek_data", "" + key.length);
                int i = 0;
                // Pairs by position: extra keys are ignored, and extra values throw
                // ArrayIndexOutOfBounds, caught below, after the earlier pairs are already stored.
                for (String item : value) {
                    utils.setPrefrences(key[i], item);
                    i++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
