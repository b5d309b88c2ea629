/*
 * Collects a user's name, company, contact number and city, checks them, and registers the device
 * with the service through RegisterTask. On an ok reply the returned client id is saved, the
 * first-run flag is cleared and DeviceToken is started. This activity is DeviceToken's
 * OnPostListener, and onPost opens MainActivity and closes this screen. Validation stops at the
 * first failing field, and a failed reply shows its message in a snackbar.
 */
package com.ralmevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralmevia.async.DeviceToken;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Fontcalist;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;
import com.wang.avi.AVLoadingIndicatorView;

import org.ksoap2.serialization.SoapObject;

public class Register extends AppCompatActivity implements DeviceToken.OnPostListener {

    Context context;
    PreferenceUtils utils;
    AVLoadingIndicatorView loading;

    Fontcalist tvSubmit;

    AppCompatEditText name, company, contact, city;

    /**
     * Trimmed field values copied in register and read later by RegisterTask on its background
     * thread.
     */
    String NAME, COMPANY, CONTACT, CITY;
    String regresponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        utils = new PreferenceUtils(context);

        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        tvSubmit = (Fontcalist) findViewById(R.id.tvSubmit);
        name = (AppCompatEditText) findViewById(R.id.name);
        company = (AppCompatEditText) findViewById(R.id.company);
        contact = (AppCompatEditText) findViewById(R.id.contact);
        city = (AppCompatEditText) findViewById(R.id.city);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(v);
            }
        });
    }


    /**
     * Checks in order and reports only the first problem. Contact is checked only for length, e.g.
     * "98765" fails while any ten or more characters pass.
     */
    public void register(View view) {
        NAME = name.getText().toString().trim();
        COMPANY = company.getText().toString().trim();
        CONTACT = contact.getText().toString().trim();
        CITY = city.getText().toString().trim();

        if (NAME.isEmpty()) {
            Functions.BuildSnake(context, "Please Enter Your Name");
        } else if (COMPANY.isEmpty()) {
            Functions.BuildSnake(context, "Please Enter Your Company Name");
        } else if (CONTACT.length() < 10) {
            Functions.BuildSnake(context, "Please Enter Valid Contact Number");
        } else if (CITY.isEmpty()) {
            Functions.BuildSnake(context, "Please Enter City");
        } else if (Functions.isOnline(context)) {
            new RegisterTask().execute();
        } else {
            Toast.makeText(context, "Please Check Your Internet Connection..", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPost() {
        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }


    /**
     * The inner task keeps a reference to this activity; the annotation only silences the lint
     * warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    private class RegisterTask extends AsyncTask<String, String, String> {
        boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.smoothToShow();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Connectivity is checked again because it may have changed since register; when
            // offline no request is sent and regresponse is returned as it stands.
            if (Functions.isOnline(context)) {
                SoapObject request = new SoapObject(Constatnts.LINK, "ClientRegistrationDetails");
                request.addProperty("Name", "" + NAME);
                request.addProperty("Company", "" + COMPANY);
                request.addProperty("MobileNo", "" + CONTACT);
                request.addProperty("City", "" + CITY);
                request.addProperty("Mac", "" + Functions.getUniqueId(context));
                Log.e("request", request.toString());
                try {
                    regresponse = Functions.loadService(request, "ClientRegistrationDetails");
                    Log.e("RRRSSS", regresponse);
                } catch (Exception e) {
                    Log.e("ERRROOR", e.toString());
                    e.printStackTrace();
                }
            } else {
                error = true;
            }
            // Any failure in loadService is only logged, so the returned reply may be null or left
            // over from an earlier attempt.
            return regresponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loading.smoothToHide();

            try {
                Log.e("login_response", result);
                // Reply format is status~detail. For example, "ok~123" stores 123 as the client
                // id, "notok~Already registered" shows that text, and anything else is shown
                // whole. A null result, or a status with nothing after ~, throws inside the try
                // and is caught, leaving the form as it is.
                if (result.split("~")[0].equals("ok")) {
                    String[] res = result.split("~");

                    utils.setPrefrences(Constatnts.KEY_CLIANTID, res[1]);
                    // Clearing the first-run flag makes the splash screen skip registration on
                    // later launches.
                    utils.setPrefrences(Constatnts.KEY_ISFIRST, false);

                    // Navigation waits for DeviceToken: onPost, not this method, opens the main
                    // screen.
                    new DeviceToken(context).execute();

                } else if (result.split("~")[0].equals("notok")) {
                    error = true;
                    Functions.BuildSnake(context, result.split("~")[1]);
                } else {
                    Functions.BuildSnake(context, regresponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the fade animation to the transition out of this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
    }
}
