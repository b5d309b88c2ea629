/*
 * Loads bank account details from the BankDetail SOAP method on a background task and lists them,
 * showing no_data when the device is offline or nothing arrives. onCreate starts the task only
 * when Functions.isOnline reports a connection. doInBackground fills the shared banks list, and
 * onPostExecute hides the loader and attaches a BankAdapter over that list.
 */
package com.ralmevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.adapter.BankAdapter;
import com.ralmevia.database.BankModel;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class BankDetails extends AppCompatActivity {

    Context context;
    ListView commonList;
    ArrayList<BankModel> banks;
    TextView no_data;
    AVLoadingIndicatorView loading;

    private String response;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        context = BankDetails.this;
        banks = new ArrayList<>();

        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        no_data = (TextView) findViewById(R.id.no_data);
        no_data.setText("Bank Details not Available");
        commonList = (ListView) findViewById(R.id.commonList);

        if (Functions.isOnline(context)) {
            new GetBankDetails().execute();
        } else {
            // Offline, the task never runs, so the loader is never shown and the list stays empty.
            no_data.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "please check your internet connection..", Toast.LENGTH_SHORT).show();
        }

        // Starts with an empty list of its own, as banks fills on the background thread;
        // onPostExecute attaches a new adapter once data has arrived.
        commonList.setAdapter(new BankAdapter(context, new ArrayList<BankModel>()));
    }

    public class GetBankDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Constatnts.LINK, "BankDetail");
            try {
                response = Functions.loadService(request, "BankDetail");
                Log.e("resssss", response);
                // Only a response containing "true" is parsed, and its second "~"-separated part
                // must be a JSON array, one BankModel per element. Keys that are missing become
                // empty strings through optString. Any exception, including a null response or a
                // non-object element, stops parsing and keeps the models already added.
                if (response.contains("true")) {
                    String[] variables = response.split("~");

                    JSONArray jsonArray = new JSONArray(variables[1]);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        BankModel model = new BankModel();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        model.setBank_id(jsonObject.optString("Bank_id"));
                        model.setAccountName(jsonObject.optString("AccountName"));
                        model.setBankName(jsonObject.optString("BankName"));
                        model.setAccountNo(jsonObject.optString("AccountNo"));
                        model.setIfsc(jsonObject.optString("Ifsc"));
                        model.setBranchName(jsonObject.optString("BranchName"));
                        model.setBankLogo(jsonObject.optString("BankLogo"));
                        model.setCdate(jsonObject.optString("Cdate"));
                        model.setMdate(jsonObject.optString("Mdate"));

                        banks.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error_rates", e.toString());
            }
            // The returned "1" is not used; onPostExecute decides from banks alone.
            return "1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.hide();

            if (banks.size() > 0) {
                no_data.setVisibility(View.GONE);
                commonList.setAdapter(new BankAdapter(context, banks));
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not finish this activity by itself; it only calls
        // MainActivity.setSelection(0).
        MainActivity.setSelection(0);
    }
}
