/*
 * Shows live gold and silver coin rates that arrive over a WebSocket. onCreate sets up the marquee
 * and two single-column lists. It then either connects at once (before Android N) or registers a
 * NetworkChangeReceiver for connectivity changes, and on every version it listens for a
 * FILTER_INTERNET local broadcast that calls socket_connection or socket_disconnection. Each
 * message is stored in DataAll and handed to CoinRatesTask, whose onPostExecute parses it on the
 * main thread, sets header and section visibility, and rebuilds both lists. The isConnectionClose
 * flag is shared with the client's onClose and decides whether a remote close starts a new client.
 */
package com.ralmevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.adapter.MainRateAdapter;
import com.ralmevia.adapter.MainRateAdapterSilver;
import com.ralmevia.modules.CoinMdel;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.NetworkChangeReceiver;
import com.ralmevia.utils.PreferenceUtils;
import com.ralmevia.utils.ScrollTextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coins extends AppCompatActivity {

    Context context;
    TextView tv_liverate;
    /**
     * The current client. It is null before the first connect and after socket_disconnection, and
     * socket_connection uses that to decide whether to build one.
     */
    WebSocketClient mWebSocketClient;
    PreferenceUtils utils;
    private RecyclerView rv_con_g, rv_con_s;
    /**
     * Rows for the gold and silver lists. Each parsed message clears and refills them and passes
     * them to the matching adapter.
     */
    private ArrayList<CoinMdel.GeneralPremiumBean> list_mainSymbol, list_mainSymbolSilver;
    private MainRateAdapter mainRateAdapter;
    private MainRateAdapterSilver mainRateAdapterSilver;
    private NetworkChangeReceiver networkChangeReceiver;
    ScrollTextView marquee_txt;
    /**
     * Text of the most recent socket message, written from the client's onMessage and parsed by
     * CoinRatesTask; empty until the first message.
     */
    String DataAll = "";
    LinearLayout lay_liverate, lay_glod, lay_sil;
    TextView tv_h1, tv_h2;
    /**
     * Set by socket_disconnection and cleared by socket_connection; while true, a remote close
     * does not start a new client.
     */
    boolean isConnectionClose = false;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins);
        // Any failure while binding views or registering receivers is logged, and the screen keeps
        // whatever was set up before the failure.
        try {
            context = this;
            utils = new PreferenceUtils(context);
            rv_con_g = (RecyclerView) findViewById(R.id.rv_con_g);
            rv_con_s = (RecyclerView) findViewById(R.id.rv_con_s);
            tv_liverate = (TextView) findViewById(R.id.tv_liverate);
            lay_glod = (LinearLayout) findViewById(R.id.lay_glod);
            lay_sil = (LinearLayout) findViewById(R.id.lay_sil);
            lay_liverate = (LinearLayout) findViewById(R.id.lay_liverate);
            tv_h1 = (TextView) findViewById(R.id.tv_h1);
            tv_h2 = (TextView) findViewById(R.id.tv_h2);

            // Marquee text saved in preferences, default empty; when checkForEmpty reports it
            // empty the marquee is hidden rather than scrolled.
            String marquee = utils.getPrefrence("Marquee", "");
            marquee_txt = (ScrollTextView) findViewById(R.id.marquee_txt);

            if (Functions.checkForEmpty(marquee)) {
                marquee_txt.setVisibility(View.GONE);
            } else {
                marquee_txt.setVisibility(View.VISIBLE);
                marquee_txt.setText(marquee);
                marquee_txt.startScroll();
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From N on, connectivity changes reach only receivers registered at runtime
                    networkChangeReceiver = new NetworkChangeReceiver();
                    registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                } else {
                    // Before N the socket is started here directly, and from then on the local
                    // broadcast receiver starts or stops it.
                    socket_connection();
                }
                // Registered on every version; the ACTION extra of each broadcast chooses between
                // socket_connection and socket_disconnection, and onDestroy removes it.
                LocalBroadcastManager.getInstance(context).registerReceiver(internetConnectionReceiver, new IntentFilter(Constatnts.FILTER_INTERNET));
            } catch (Exception e) {
                e.printStackTrace();
            }

            list_mainSymbol = new ArrayList();

            // The adapters start on their own empty lists; the row lists are passed to them
            // through refillData once a message is parsed.
            mainRateAdapter = new MainRateAdapter(new ArrayList<CoinMdel.GeneralPremiumBean>(), this);
            // A span count of 1 gives a single column of rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            rv_con_g.setLayoutManager(gridLayoutManager);
            rv_con_g.setItemAnimator(new DefaultItemAnimator());
            rv_con_g.setAdapter(mainRateAdapter);

            list_mainSymbolSilver = new ArrayList();

            mainRateAdapterSilver = new MainRateAdapterSilver(new ArrayList<CoinMdel.GeneralPremiumBean>(), this);
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 1);
            rv_con_s.setLayoutManager(gridLayoutManager1);
            rv_con_s.setItemAnimator(new DefaultItemAnimator());
            rv_con_s.setAdapter(mainRateAdapterSilver);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connects only while online and when no client exists or the last one has closed. A client
     * that is open or still connecting is kept and a closed one is replaced by a new one rather
     * than reused, so repeated calls are harmless.
     */
    public void socket_connection() {
        try {
            // Cleared on every call, so closes after this point reconnect again even if an earlier
            // disconnect set the flag.
            isConnectionClose = false;
            if (mWebSocketClient != null) {
                if (Functions.isOnline(context)) {
                    if (mWebSocketClient.isClosed()) {
                        getDataFromSoketConnection(context);
                    }
                }
            } else {
                if (Functions.isOnline(context)) {
                    getDataFromSoketConnection(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the client, open or still connecting (where close() alone does nothing), with
     * isConnectionClose set so that its onClose does not reconnect. Dropping the reference makes
     * the next socket_connection build a fresh client. With no client yet, the call on null throws
     * and is caught here.
     */
    public void socket_disconnection() {
        try {
            isConnectionClose = true;
            if (!mWebSocketClient.isClosed()) {
                mWebSocketClient.close(CloseFrame.NORMAL);
            }
            mWebSocketClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disconnect comes first, which sets isConnectionClose so the client's onClose does
            // not start a new client during teardown.
            socket_disconnection();
            // Only assigned from N on, so earlier versions skip the unregister.
            if (networkChangeReceiver != null) {
                unregisterReceiver(networkChangeReceiver);
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(internetConnectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new client for the coin URL and connects it only when online. Any earlier client is
     * overwritten without being closed, so both callers invoke this only when no client exists or
     * the current one has closed. A malformed URL is logged and returns with mWebSocketClient
     * unchanged.
     */
    public void getDataFromSoketConnection(final Context context) {
        URI uri = null;
        try {
            uri = new URI(Constatnts.SOCKET_CONNECTION_URL_COIN);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        // When offline, the client is still created but not connected; the network-lost
        // broadcast's socket_disconnection drops it, and socket_connection later builds a new one.
        mWebSocketClient = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake serverHandshake) {

            }

            @Override
            public void onMessage(String message) {
                Log.e("Responce", message);
                DataAll = message;
                // Handed to an AsyncTask so that parsing and view updates run on the main thread
                // in onPostExecute.
                new CoinRatesTask().execute(DataAll);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("Websocket", "Closed " + reason);
                // A client is not reusable, so a connection that the server closed or that dropped
                // (remote) is followed by a new client unless the close was flagged as intended,
                // and only while online. A connect that failed is not remote, and waits for the
                // next connect.
                if (!isConnectionClose && remote) {
                    if (Functions.isOnline(context)) {
                        getDataFromSoketConnection(context);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("Websocket", "Error " + e.getMessage());
            }
        };
        if (Functions.isOnline(context)) {
            mWebSocketClient.connect();
        } else {
            Log.e("ContentValues", "sendMSGUsingWebSocket: Internet not available");
        }
    }

    /**
     * Does no background work: doInBackground returns null, and onPostExecute parses DataAll
     * rather than its result, on the main thread.
     */
    private class CoinRatesTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... text) {
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Expected shape: an object with an int CoinCount and a coinRate string. That
                // string is itself JSON holding objCoin and objHeader, both JSON text inside
                // strings. A missing key or malformed text throws and skips the rest of the
                // update.
                JSONObject jsonObject = new JSONObject(DataAll);
                String coinRate = jsonObject.getString("coinRate");
                int CoinCount = jsonObject.getInt("CoinCount");

                JSONObject jobCoinRate = new JSONObject(coinRate);
                String objCoin = jobCoinRate.getString("objCoin");
                String objHeader = jobCoinRate.getString("objHeader");
                Log.e("objHeader", objHeader);
                JSONArray jarrayObjHeader = new JSONArray(objHeader);
                // Only the first header entry is read; an empty objHeader array throws
                // JSONException here.
                JSONObject header = (JSONObject) jarrayObjHeader.get(0);
                String CoinRateDisplay = header.getString("CoinRateDisplay");
                // Each flag must be exactly the text true to count, so values such as True or 1
                // take the else branch.
                if (CoinRateDisplay.equals("true")) {
                    tv_liverate.setVisibility(View.GONE);
                    lay_liverate.setVisibility(View.VISIBLE);
                    String GoldCoinHeader = header.getString("GoldCoinHeader");
                    String SilverCoinHeader = header.getString("SilverCoinHeader");
                    tv_h1.setText(GoldCoinHeader);
                    tv_h2.setText(SilverCoinHeader);
                } else {
                    tv_liverate.setVisibility(View.VISIBLE);
                    lay_liverate.setVisibility(View.GONE);
                }
                String GoldCoinIsDisplay = header.getString("GoldCoinIsDisplay");
                if (GoldCoinIsDisplay.equals("true")) {
                    lay_glod.setVisibility(View.VISIBLE);
                } else {
                    lay_glod.setVisibility(View.GONE);
                }
                String SilverCoinIsDisplay = header.getString("SilverCoinIsDisplay");
                if (SilverCoinIsDisplay.equals("true")) {
                    lay_sil.setVisibility(View.VISIBLE);
                } else {
                    lay_sil.setVisibility(View.GONE);
                }

                // Both lists are emptied first, and the adapters told, so each message replaces the
                // rows instead of adding to them.
                list_mainSymbol.clear();
                list_mainSymbolSilver.clear();
                mainRateAdapter.refillData(list_mainSymbol);
                mainRateAdapterSilver.refillData(list_mainSymbolSilver);
                // A failure in this block leaves the header settings already applied and both
                // lists empty.
                try {
                    // An empty objCoin leaves both lists empty.
                    if (objCoin.equals("")) {

                    } else {
                        JSONArray jarrayObjCoin = new JSONArray(objCoin);
                        // CoinCount must equal the array length, or nothing is listed: CoinCount 3
                        // with two entries leaves both lists empty.
                        if (CoinCount == jarrayObjCoin.length()) {
                            for (int i = 0; i < jarrayObjCoin.length(); i++) {
                                CoinMdel.GeneralPremiumBean generalPremiumBean = new CoinMdel.GeneralPremiumBean();
                                JSONObject object = (JSONObject) jarrayObjCoin.get(i);
                                String CoinsBase = object.getString("CoinsBase");
                                // Entries whose base is neither gold nor silver are skipped but
                                // still count toward CoinCount. For example, gold, silver and a
                                // third base give one row in each list.
                                if (CoinsBase.equals("gold")) {
                                    String CoinsName = object.getString("CoinsName");
                                    String Ask = object.getString("Ask");
                                    generalPremiumBean.setCoinsName(CoinsName);
                                    generalPremiumBean.setCoinsBase(CoinsBase);
                                    generalPremiumBean.setAsk(Ask);
                                    list_mainSymbol.add(generalPremiumBean);
                                    // The adapter is passed the list again after every added row.
                                    mainRateAdapter.refillData(list_mainSymbol);
                                } else if (CoinsBase.equals("silver")) {
                                    String CoinsName = object.getString("CoinsName");
                                    String Ask = object.getString("Ask");
                                    generalPremiumBean.setCoinsName(CoinsName);
                                    generalPremiumBean.setCoinsBase(CoinsBase);
                                    generalPremiumBean.setAsk(Ask);
                                    list_mainSymbolSilver.add(generalPremiumBean);
                                    mainRateAdapterSilver.refillData(list_mainSymbolSilver);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens for the FILTER_INTERNET local broadcast; it is registered in onCreate and removed in
     * onDestroy.
     */
    private BroadcastReceiver internetConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing ACTION extra reads as false and disconnects.
            boolean isConnected = intent.getBooleanExtra("ACTION", false);
            if (isConnected) {
                socket_connection();
            } else {
                socket_disconnection();
            }
        }
    };

}
