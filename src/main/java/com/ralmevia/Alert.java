/*
 * Shows the live bid and ask of one symbol from Constatnts.newSymbolDetailsArrayList and lets the
 * user place buy or sell price alerts on it. onCreate builds the views, queues a delayed list
 * reload, marks alerts from other days as DeletedByTime, then starts a loop that redraws the rates
 * every 700 ms. Setting or removing an alert calls a SOAP method on a background task. Only a
 * response containing "ok" leads to a local insert or update in MyDatabase's alert table, followed
 * by another reload. The click handlers fill shared fields that the tasks read later, instead of
 * passing values to them.
 */
package com.ralmevia;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.adapter.AlertAdapter;
import com.ralmevia.database.AlertModel;
import com.ralmevia.database.MyDatabase;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.NonScrollListView;
import com.ralmevia.utils.PreferenceUtils;
import com.ralmevia.utils.ScrollTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class Alert extends AppCompatActivity {

    CardView cvSell, cvBuy;
    TextView sell, buy;
    TextView products;
    private Handler handler;
    private Runnable runnable;
    /**
     * Written by checkForOutdatedAlerts with a four-digit year and by setBuyAlet or setSellAlert
     * with a two-digit year; SetAlert sends and stores whichever value was written last.
     */
    String CURRENT_DATETIME;

    Context context;
    RelativeLayout forSnack;
    LinearLayout llsell, llbuy;
    AppCompatEditText etSell, etBuy;
    PreferenceUtils utils;
    TextView no_bids;
    NonScrollListView today_alerts;
    ArrayList<AlertModel> alerts;
    LinearLayout lay_back;
    AlertAdapter adapter;
    String ALERT_TYPE;
    ScrollTextView marquee_txt;
    /**
     * Index into Constatnts.newSymbolDetailsArrayList, not a symbol id; 0 selects the first entry
     * until openPopup changes it. Every rate read, and the ProductID that SetAlert sends, go
     * through this index.
     */
    int SELECTED_ID = 0;
    /**
     * SELECTED_TYPE "0" makes liverate follow the visibility preferences. CURRENT_RATE and
     * INSERT_RATE, like ALERT_TYPE, are set just before SetAlert starts and are read by it on the
     * background thread and again in onPostExecute.
     */
    String SELECTED_TYPE, PRODUCT_NAME, CURRENT_RATE, INSERT_RATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);

        // The whole setup shares one try block, so an exception stops every later step, including
        // the list load and the rate loop.
        try {
            context = this;
            utils = new PreferenceUtils(context);
            alerts = new ArrayList<>();
            // Every "lel" broadcast reloads the alert list through reloadAlertsReceiver; onDestroy
            // unregisters it.
            registerReceiver(reloadAlertsReceiver, new IntentFilter("lel"));

            forSnack = (RelativeLayout) findViewById(R.id.forSnack);
            cvBuy = (CardView) findViewById(R.id.cvBuy);
            cvSell = (CardView) findViewById(R.id.cvSell);
            llsell = (LinearLayout) findViewById(R.id.llsell);
            llbuy = (LinearLayout) findViewById(R.id.llbuy);
            products = (TextView) findViewById(R.id.products);
            buy = (TextView) findViewById(R.id.buy);
            etBuy = (AppCompatEditText) findViewById(R.id.etBuy);
            sell = (TextView) findViewById(R.id.sell);
            etSell = (AppCompatEditText) findViewById(R.id.etSell);
            no_bids = (TextView) findViewById(R.id.no_bids);
            lay_back = (LinearLayout) findViewById(R.id.lay_back);
            lay_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The marquee is shown and scrolled only when the stored "Marquee" preference passes
            // Functions.checkForEmpty as non-empty; the text is set before startScroll is called.
            String marquees = utils.getPrefrence("Marquee", "");
            marquee_txt = (ScrollTextView) findViewById(R.id.marquee_txt);
            if (Functions.checkForEmpty(marquees)) {
                marquee_txt.setVisibility(View.GONE);
            } else {
                marquee_txt.setVisibility(View.VISIBLE);
                marquee_txt.setText(marquees);
                marquee_txt.startScroll();
            }

            // Guarded by size because get(0) on an empty list would throw and skip the rest of
            // setup; in that case SELECTED_TYPE and PRODUCT_NAME stay null.
            if (Constatnts.newSymbolDetailsArrayList.size() > 0) {
                SELECTED_TYPE = Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getProductType();
                PRODUCT_NAME = Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getSymbol();
                products.setText(Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getSymbol());
            }
            today_alerts = (NonScrollListView) findViewById(R.id.today_alerts);
            today_alerts.setFocusable(false);
            adapter = new AlertAdapter(context, alerts);
            today_alerts.setAdapter(adapter);

            // Order matters: getAlert only posts a reload 10 ms later, so checkForOutdatedAlerts
            // updates stale rows first and the list then shows their new state. updateUI posts its
            // first liverate with no delay.
            getAlert();
            checkForOutdatedAlerts();
            updateUI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * check for alerts which are of previous dates and DeletedByTime ......
     * */
    private void checkForOutdatedAlerts() {
        try {
            // The four-digit MM/dd/yyyy format matches the Date column that SetAlert's
            // onPostExecute writes, so a row stored today compares equal to cDate. Any other date
            // string, earlier or later, counts as outdated and gets the time stamp below.
            CURRENT_DATETIME = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date());
            String cDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());

            ContentValues cv = new ContentValues();
            cv.put("ExicutedDate", CURRENT_DATETIME);
            cv.put("ExicutionType", "DeletedByTime");

            // The field is filled here, as getAlert's delayed reload has not run yet. The bound is
            // its size, as each update lowers the database's count of NotExecuted rows. Any
            // exception ends the whole pass through the catch below.
            alerts = MyDatabase.getAlerts(true);
            for (int i=0;i<alerts.size();i++) {
                if (!alerts.get(i).getDate().equals(cDate)) {
                    MyDatabase.mDatabase.update(MyDatabase.ALERT_TABLE, cv, "AlertId = " + alerts.get(i).getAlertId(), null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * reload alerts from the database into the list ......
     * */
    public void getAlert() {
        try {
            // new Handler() binds to the calling thread's looper. Every caller shown (onCreate,
            // onPostExecute, onReceive) runs on the main thread, so the reload touches the views
            // there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A fresh list replaces the field on each reload and refill hands it to the
                    // adapter; no_bids is shown only when the reload found no rows.
                    alerts = new ArrayList<>();
                    alerts.addAll(MyDatabase.getAlerts(true));
                    adapter.refill(alerts);

                    Log.e("alertCount",adapter.getCount()+"");

                    if (alerts.size() > 0) {
                        no_bids.setVisibility(View.GONE);
                    } else {
                        no_bids.setVisibility(View.VISIBLE);
                    }}
            },10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the symbol name, card visibility and rates for SELECTED_ID on each tick of the
     * updateUI loop. An empty symbol list or a null SELECTED_TYPE throws inside the try and is
     * only logged, so the loop continues.
     */
    public void liverate() {
        try {
            products.setText(Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getSymbol());
            // is_sell holds IS_VISIBLE_BUY and controls cvBuy and llsell; is_buy holds
            // IS_VISIBLE_SELL and controls cvSell and llbuy.
            String is_sell = utils.getPrefrence(Constatnts.IS_VISIBLE_BUY, "");
            String is_buy = utils.getPrefrence(Constatnts.IS_VISIBLE_SELL, "");
            // Only product type "0" consults the preferences. A value of "false", ignoring case
            // and surrounding spaces, hides the card and gives the paired layout a 230 dp width.
            // Any other value, including the empty default, shows the card and restores full
            // width. Every other type shows both cards at full width.
            if (SELECTED_TYPE.equals("0")) {
                if (is_sell.toLowerCase().trim().equals("false")) {
                    cvBuy.setVisibility(View.GONE);

                    LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams
                            (Functions.pxFromDp(context, 230), LinearLayout.LayoutParams.WRAP_CONTENT);
                    prams.setMargins(Functions.pxFromDp(context, 10), 0, Functions.pxFromDp(context, 10), 0);
                    llsell.setLayoutParams(prams);

                } else {
                    cvBuy.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    prams.setMargins(Functions.pxFromDp(context, 10), 0, Functions.pxFromDp(context, 10), 0);
                    llsell.setLayoutParams(prams);
                }
                if (is_buy.toLowerCase().trim().equals("false")) {
                    cvSell.setVisibility(View.GONE);

                    LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams
                            (Functions.pxFromDp(context, 230), LinearLayout.LayoutParams.WRAP_CONTENT);
                    prams.setMargins(Functions.pxFromDp(context, 10), 0, Functions.pxFromDp(context, 10), 0);
                    llbuy.setLayoutParams(prams);
                } else {
                    cvSell.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    prams.setMargins(Functions.pxFromDp(context, 10), 0, Functions.pxFromDp(context, 10), 0);
                    llbuy.setLayoutParams(prams);
                }
            } else {
                cvBuy.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                prams.setMargins(Functions.pxFromDp(context, 10), 0, Functions.pxFromDp(context, 10), 0);
                llsell.setLayoutParams(prams);

                cvSell.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams prams1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                prams1.setMargins(Functions.pxFromDp(context, 10), 0, Functions.pxFromDp(context, 10), 0);
                llbuy.setLayoutParams(prams1);
            }

            // The bid goes to the buy view and the ask to the sell view; setBuyAlet and
            // setSellAlert read the same two values as the current rate.
            buy.setText(Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getBid());

            sell.setText(Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getAsk());

        } catch (Exception e) {
            Log.e("liverate",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Starts a self-reposting loop on a main-thread Handler: the runnable calls liverate and
     * schedules itself again 700 ms later, about 1.4 refreshes a second, until onDestroy removes
     * the callback. The catch branch also reposts, so a throw does not end the loop.
     */
    public void updateUI() {
        try {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        liverate();
                        handler.postDelayed(this, 700);
                    } catch (Exception e) {
                        handler.postDelayed(this, 700);
                    }
                }
            };
            handler.postDelayed(runnable, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is created with the activity, so this check always passes.
            // unregisterReceiver throws IllegalArgumentException if registration never happened,
            // and the catch absorbs it.
            if (reloadAlertsReceiver != null) {
                unregisterReceiver(reloadAlertsReceiver);
            }
            // handler stays null if onCreate stopped before updateUI, and this check then avoids a
            // NullPointerException.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * All product name in drop down to  get product...........
     * */
    public void openPopup(View view) {
        try {
            PopupMenu popupMenu = new PopupMenu(context, findViewById(R.id.cv_drop));

            // Each item gets the list index as its group id, the parsed symbol id as its item id
            // and the index plus 100 as its order, so the third symbol is group 2, order 102. A
            // non-numeric symbol id makes parseInt throw NumberFormatException, the only exception
            // caught here, and the menu is then not shown.
            for (int i = 0; i < Constatnts.newSymbolDetailsArrayList.size(); i++) {
                popupMenu.getMenu().add(i, Integer.parseInt(Constatnts.newSymbolDetailsArrayList.get(i).getSymbolId()), i + 100,
                        Constatnts.newSymbolDetailsArrayList.get(i).getSymbol());
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The group id is the list index, so SELECTED_ID stays an index; the next
                    // liverate tick shows the new symbol's rates.
                    SELECTED_ID = item.getGroupId();

                    SELECTED_TYPE = Constatnts.newSymbolDetailsArrayList.get(item.getGroupId()).getProductType();
                    PRODUCT_NAME = String.valueOf(item.getTitle());

                    products.setText(PRODUCT_NAME);
                    return true;
                }
            });
            popupMenu.show();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * Method to set Buy alert ......
     * */
    public void setBuyAlet(View view) {
        try {
            Functions.closeKeyboard(context);
            // Only emptiness is checked; the trimmed text is sent to the service as a string and
            // is not parsed as a number.
            INSERT_RATE = etBuy.getText().toString().trim();

            if (INSERT_RATE.isEmpty()) {
                Functions.BuildSnake(context, forSnack, "Insert buy Alert Prize");
            } else {
                CURRENT_RATE = Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getBid();
                // This two-digit-year stamp is what SetAlert sends as CreatedDate and also stores
                // in the local row.
                CURRENT_DATETIME = new SimpleDateFormat("MM/dd/yy HH:mm:ss", Locale.US).format(new Date());
                ALERT_TYPE = "Buy";

                // The task starts only when Functions.isOnline reports a connection; otherwise a
                // toast is shown and nothing is sent or stored.
                if (Functions.isOnline(context)) {
                    new SetAlert().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(context, "Please Check Your Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    *
    * Method to set Sell alert ........
    * */
    public void setSellAlert(View view) {
        try {
            Functions.closeKeyboard(context);
            // Same flow as setBuyAlet, but it takes etSell, uses the ask as the current rate and
            // sets the type to Sell.
            INSERT_RATE = etSell.getText().toString().trim();

            if (INSERT_RATE.isEmpty()) {
                Functions.BuildSnake(context, forSnack, "Insert Sell Alert Prize");
            } else {
                CURRENT_RATE = Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getAsk();
                CURRENT_DATETIME = new SimpleDateFormat("MM/dd/yy HH:mm:ss", Locale.US).format(new Date());
                ALERT_TYPE = "Sell";

                if (Functions.isOnline(context)) {
                    new SetAlert().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(context, "Please Check Your Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    *
    * Submits the alert to the service and stores it locally........
    * */
    private class SetAlert extends AsyncTask<String, String, String> {
        /**
         * Stays null when loadService throws; onPostExecute then shows the try-again toast.
         */
        String response;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(context, "", "Please Wait..");
        }

        @Override
        protected String doInBackground(String... params) {
            // Every property is sent as a string. ProductID is the symbol's own id, while the
            // local row later stores SELECTED_ID, the list index.
            SoapObject request = new SoapObject(Constatnts.LINK, "SubmitAlert");
            request.addProperty("ProductID", "" + Constatnts.newSymbolDetailsArrayList.get(SELECTED_ID).getSymbolId());
            request.addProperty("ProductName", "" + PRODUCT_NAME);
            request.addProperty("ProductAlertType", "" + ALERT_TYPE);
            request.addProperty("CurrentPrize", "" + CURRENT_RATE);
            request.addProperty("AlertPrize", "" + INSERT_RATE);
            request.addProperty("CreatedDate", "" + CURRENT_DATETIME);
            request.addProperty("Mac", "" + Functions.getUniqueId(context));
            request.addProperty("RegID", "" + utils.getPrefrence(Constatnts.KEY_REGID, ""));
            request.addProperty("DeviceType", "android");
            Log.e("REQUESSST", request.toString());

            try {
                response = Functions.loadService(request, "SubmitAlert");
                Log.e("RESSSPONSE", response);
            } catch (Exception e) {
                Log.e("ERRRROR", e.toString());
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the response field.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A response containing "ok" is split on "~" and its second part becomes the local
                // AlertId; for example, "ok~57" stores AlertId "57". With "ok" but no "~",
                // respon[1] throws, the catch swallows it, and neither a row nor the toast
                // appears.
                if (response != null && response.contains("ok")) {
                    String cDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
                    String[] respon = response.split("~");

                    ContentValues cv = new ContentValues();
                    cv.put("AlertId", respon[1]);
                    cv.put("ProductId", SELECTED_ID);
                    cv.put("ProductName", PRODUCT_NAME);
                    cv.put("AlertType", ALERT_TYPE);
                    cv.put("CurrentPrize", CURRENT_RATE);
                    cv.put("AlertPrize", INSERT_RATE);
                    cv.put("CreatedDate", CURRENT_DATETIME);
                    // New rows start as NotExecuted with an empty ExicutedDate;
                    // checkForOutdatedAlerts and RemoveAlert later overwrite both fields.
                    cv.put("ExicutedDate", "");
                    cv.put("ExicutionType", "NotExecuted");
                    // Same MM/dd/yyyy format that checkForOutdatedAlerts compares against.
                    cv.put("Date", cDate);

                    MyDatabase.mDatabase.insert(MyDatabase.ALERT_TABLE, null, cv);

                    // Both inputs are cleared after any stored alert, whichever type was
                    // submitted.
                    etBuy.setText("");
                    etSell.setText("");

                    getAlert();
                } else {
                    Toast.makeText(context, "Please Try Again For Submit Alert ......", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    *
    * Method to delete alerts
    * */
    public void delete(String id) {
        // The id is the RemoveAlert task's only parameter; nothing local changes until the service
        // replies with "ok".
        try {
            if (Functions.isOnline(context)) {
                new RemoveAlert().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
            } else {
                Toast.makeText(context, "Please Check Your Internet Connection....", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service to delete one alert, then marks the local row DeletedByUser instead of
     * removing it, and reloads the list.
     */
    private class RemoveAlert extends AsyncTask<String, String, String> {
        String response, id, exicution_datetimne;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pd = ProgressDialog.show(context, "", "Please Wait..");
                // The time is taken before the call, so ExicutedDate records when the removal was
                // requested.
                exicution_datetimne = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                id = params[0];
                SoapObject request = new SoapObject(Constatnts.LINK, "DeleteAlert");
                request.addProperty("AlertID", "" + id);

                // Only IO and XML parse errors are caught here; other failures reach the outer
                // catch. In either case response stays null and onPostExecute shows the retry
                // toast.
                try {
                    response = Functions.loadService(request, "DeleteAlert");
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null && response.contains("ok")) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ExicutedDate", exicution_datetimne);
                    contentValues.put("ExicutionType", "DeletedByUser");

                    // Uses the same AlertId where clause as checkForOutdatedAlerts, with the id
                    // taken from the task's parameter.
                    MyDatabase.mDatabase.update(MyDatabase.ALERT_TABLE, contentValues, "AlertId = " + id, null);

                    getAlert();
                } else {
                    Toast.makeText(context, "Please Try Again For Remove Alert ......", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void gotoOldies(View view) {
        startActivity(new Intent(context, OldAlerts.class));
    }

    /**
     * Created with the activity, so it already exists when onCreate registers it and when
     * onDestroy checks it.
     */
    private BroadcastReceiver reloadAlertsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAlert();
        }
    };

}
