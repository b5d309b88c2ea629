/*
 * Shows live rates streamed over a WebSocket in three lists: main, spot and future rows.
 * Connection state follows the network. On N and above, a NetworkChangeReceiver is registered for
 * connectivity changes. Below N, the socket is opened at once. On all versions, a local
 * FILTER_INTERNET broadcast calls socket_connection or socket_disconnection. Each message is
 * parsed on a worker thread and its header fields are saved to preferences. The lists, the shared
 * Constatnts.newSymbolDetailsArrayList and the views are then rebuilt on the UI thread, and
 * UpdateUI reads the saved header back. onDestroy disconnects before it unregisters both
 * receivers.
 */
package com.ralmevia;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.adapter.MainSymbolRecycleAdapter;
import com.ralmevia.adapter.SpotRecycleAdapter;
import com.ralmevia.modules.NewSymbolDetails;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.NetworkChangeReceiver;
import com.ralmevia.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class LiveRates extends AppCompatActivity {
    Context context;
    TextView main_title, stock_head, sell_head, buy_head, textRateNA;
    private RecyclerView rvMaiRecyclerView, rvSpotList, rvFutureList;
    private MainSymbolRecycleAdapter mainSymbolRecycleAdapter;
    private SpotRecycleAdapter spotRecycleAdapter, futureRecycleAdapter;
    /**
     * These are the rows currently shown per section, split by product type ("0" main, "1" spot,
     * "2" future). They are cleared and refilled on the UI thread for each accepted message, then
     * handed to the matching adapter.
     */
    ArrayList<NewSymbolDetails.DataBean.GeneralPremiumBean> mainData, spotData, futureData;

    LinearLayout main_layout, spot_layout, future_layout, lay_liverate, lay_coin;
    PreferenceUtils utils;
    private NetworkChangeReceiver networkChangeReceiver;
    WebSocketClient mWebSocketClient;
    /**
     * socket_disconnection sets this flag to true and socket_connection resets it to false.
     * onClose reads it to decide whether a remotely closed connection gets a new client.
     */
    boolean isConnectionClose = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liverates);
        try {
            context = LiveRates.this;
            utils = new PreferenceUtils(context);
            textRateNA = (TextView) findViewById(R.id.textRateNA);
            main_layout = (LinearLayout) findViewById(R.id.main_layout);
            future_layout = (LinearLayout) findViewById(R.id.future_layout);
            spot_layout = (LinearLayout) findViewById(R.id.spot_layout);
            main_title = (TextView) findViewById(R.id.main_title);
            sell_head = (TextView) findViewById(R.id.sell_head);
            buy_head = (TextView) findViewById(R.id.buy_head);
            stock_head = (TextView) findViewById(R.id.stock_head);
            rvMaiRecyclerView = (RecyclerView) findViewById(R.id.rvMainSymbol);
            rvSpotList = (RecyclerView) findViewById(R.id.rvSpotList);
            rvFutureList = (RecyclerView) findViewById(R.id.rvFutureList);
            lay_liverate = (LinearLayout) findViewById(R.id.lay_liverate);
            lay_coin = (LinearLayout) findViewById(R.id.lay_coin);

            try {
                // From N on, CONNECTIVITY_ACTION reaches only receivers registered at runtime, so
                // the receiver is registered here instead of connecting directly. Older versions
                // open the socket straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    networkChangeReceiver = new NetworkChangeReceiver();
                    registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }else {
                    socket_connection();
                }
                // This receiver is registered on every version, so any FILTER_INTERNET broadcast
                // can start or stop the socket. It stays registered until onDestroy.
                LocalBroadcastManager.getInstance(context).registerReceiver((internetConnectionReceiver), new IntentFilter(Constatnts.FILTER_INTERNET));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each adapter starts with its own empty list. mainData, spotData and futureData are
            // filled and passed in through refreshData on the UI thread.
            mainData = new ArrayList<>();
            // CustomLinearLayoutManager is used for all three lists so that an
            // IndexOutOfBoundsException during layout is logged instead of ending the activity.
            rvMaiRecyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
            // The adapter gets its own new empty list, not mainData. Rows appear only after
            // refreshData is called from a message.
            mainSymbolRecycleAdapter = new MainSymbolRecycleAdapter(new ArrayList<>(), context);
            rvMaiRecyclerView.setAdapter(mainSymbolRecycleAdapter);

            spotData = new ArrayList<>();
            rvSpotList.setLayoutManager(new CustomLinearLayoutManager(context));
            spotRecycleAdapter = new SpotRecycleAdapter(new ArrayList<>(), context);
            rvSpotList.setAdapter(spotRecycleAdapter);

            futureData = new ArrayList<>();
            rvFutureList.setLayoutManager(new CustomLinearLayoutManager(context));
            futureRecycleAdapter = new SpotRecycleAdapter(new ArrayList<>(), context);
            rvFutureList.setAdapter(futureRecycleAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new client only when online and no client exists or the last one has closed. A
     * client that is open or still connecting is kept; a closed one is replaced rather than
     * reconnected.
     */
    public void socket_connection() {
        try {
            // The flag is cleared before any connect, so a later remote close of the new client
            // triggers a reconnect again.
            isConnectionClose = false;
            if (mWebSocketClient != null) {
                if (Functions.isOnline(context) && mWebSocketClient.isClosed()) {
                    getDataFromSoketConnection(context);
                }
            } else {
                // With no client and no network, nothing is built. The next connect broadcast
                // calls this method again.
                if (Functions.isOnline(context))
                    getDataFromSoketConnection(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the client, open or still connecting (where close() alone does nothing), with
     * isConnectionClose set so that its onClose does not reconnect. Dropping the reference makes
     * the next socket_connection build a fresh client.
     */
    public void socket_disconnection() {
        try {
            isConnectionClose = true;
            if (!mWebSocketClient.isClosed())
                mWebSocketClient.close(CloseFrame.NORMAL);
            mWebSocketClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean "ACTION" extra defaults to false, so a broadcast without it is handled as a lost
     * connection and closes the socket.
     */
    private BroadcastReceiver internetConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnect = intent.getBooleanExtra("ACTION", false);
            if (isConnect) {
                socket_connection();
            } else {
                socket_disconnection();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disconnecting first sets isConnectionClose. The closing client's onClose then does
            // not build a new client for a destroyed activity.
            socket_disconnection();
            // The receiver was only registered on N and above, so it is null on older versions and
            // there is nothing to unregister.
            if (networkChangeReceiver != null)
                unregisterReceiver(networkChangeReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver((internetConnectionReceiver));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the header titles and flags that onMessage saved to preferences. A column header is
     * visible only when its flag equals "true" ignoring case, so with the empty defaults all three
     * stay hidden until a message with a seven-part header arrives. The spot and future sections
     * are hidden when their row count is 0. The main section is handled by the caller.
     */
    private void UpdateUI(int mainsize, int spotsize, int futuresize) {
        try {
            String buyPrint = utils.getPrefrence(Constatnts.BUY_HEADER_TITLE, "");
            String buyVisibilti = utils.getPrefrence(Constatnts.IS_VISIBLE_BUY, "");
            String sellPrint = utils.getPrefrence(Constatnts.SELL_HEADER_TITLE, "");
            String sellVisibilti = utils.getPrefrence(Constatnts.IS_VISIBLE_SELL, "");
            String stockPrint = utils.getPrefrence(Constatnts.STOCK_HEADER_TITLE, "");
            String stockVisibilti = utils.getPrefrence(Constatnts.IS_VISIBLE_STOCK, "");
            buy_head.setVisibility(buyVisibilti.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            buy_head.setText(buyPrint);
            sell_head.setVisibility(sellVisibilti.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            sell_head.setText(sellPrint);
            stock_head.setVisibility(stockVisibilti.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            stock_head.setText(stockPrint);
            future_layout.setVisibility(futuresize > 0 ? View.VISIBLE : View.GONE);
            spot_layout.setVisibility(spotsize > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new anonymous client for SOCKET_CONNECTION_URL and stores it in mWebSocketClient,
     * replacing any earlier reference. If the URL does not parse, the method returns and the field
     * is left unchanged.
     */
    public void getDataFromSoketConnection(Context context) {
        URI uri;
        try {
            uri = new URI(Constatnts.SOCKET_CONNECTION_URL);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.i("Websocket", "Opened");
            }

            @Override
            public void onMessage(final String response) {
                // Parsing runs on a new thread per message, and every list and view change goes
                // through runOnUiThread.
                new Thread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        try {
                            Log.i("Websocket", String.valueOf(response.length()));
                            // Messages of 200 characters or fewer are skipped without touching the
                            // views. For example, a 150-character message changes nothing.
                            if (response == null || response.isEmpty() || response.length() <= 200) {
                                return;
                            }
                            final NewSymbolDetails newSymbolDetails = new Gson().fromJson(response, NewSymbolDetails.class);
                            // These lists are created here but filled inside the UI-thread
                            // runnable below, which captures them. A worker thread never writes to
                            // them.
                            List<NewSymbolDetails.DataBean.GeneralPremiumBean> mainsymbol = new ArrayList<>();
                            List<NewSymbolDetails.DataBean.GeneralPremiumBean> spotsymbol = new ArrayList<>();
                            List<NewSymbolDetails.DataBean.GeneralPremiumBean> futuresymbol = new ArrayList<>();
                            if (newSymbolDetails != null) {
                                 // The product header is split on "~". For
                                 // "Buy~true~Sell~false~Stock~true~No rates", there are 7 parts.
                                 // Titles sit at 0, 2 and 4, flags at 1, 3 and 5, and the text for
                                 // textRateNA at 6. With any other count, the saved preferences
                                 // keep their earlier values.
                                 String[] headerDetails = newSymbolDetails.getData().getProductHeaderDetails().getProductHeader().split("~");
                                if (headerDetails.length == 7) {
                                    utils.setPrefrences(Constatnts.BUY_HEADER_TITLE, headerDetails[0]);
                                    utils.setPrefrences(Constatnts.SELL_HEADER_TITLE, headerDetails[2]);
                                    utils.setPrefrences(Constatnts.STOCK_HEADER_TITLE, headerDetails[4]);
                                    utils.setPrefrences(Constatnts.IS_VISIBLE_BUY, headerDetails[1].toLowerCase());
                                    utils.setPrefrences(Constatnts.IS_VISIBLE_SELL, headerDetails[3].toLowerCase());
                                    utils.setPrefrences(Constatnts.IS_VISIBLE_STOCK, headerDetails[5].toLowerCase());
                                }
                                // Toggling between the main layout and the not-available text runs
                                // for every parsed message, even when the count check below
                                // rejects the rows. It is queued before the list update, so on the
                                // UI thread it runs first.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (headerDetails.length == 7) {
                                                textRateNA.setText(headerDetails[6]);
                                            }
                                            if (newSymbolDetails.getData().getDisplayRate().getDisplay().toLowerCase().equalsIgnoreCase("true")) {
                                                main_layout.setVisibility(View.VISIBLE);
                                                textRateNA.setVisibility(View.GONE);
                                            } else {
                                                main_layout.setVisibility(View.GONE);
                                                textRateNA.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Rows are applied only when ProductCount, as a string, equals the
                                // list size. For example, "12" with 12 entries passes, while "12"
                                // with 11 entries is skipped and the previous rows stay on screen.
                                if (newSymbolDetails.getProductCount().equalsIgnoreCase(String.valueOf(newSymbolDetails.getData().getGeneralPremium().size())) && newSymbolDetails.getData().getGeneralPremium() != null && !newSymbolDetails.getData().getGeneralPremium().isEmpty()) {
                                    // The lists are rebuilt on the UI thread, where the adapters
                                    // and the Alert screen read them, one message after another.
                                    LiveRates.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The shared list is emptied and refilled on each
                                                // accepted message, so it always mirrors the latest
                                                // message only.
                                                Constatnts.newSymbolDetailsArrayList.clear();
                                                for (NewSymbolDetails.DataBean.GeneralPremiumBean symbol : newSymbolDetails.getData().getGeneralPremium()) {
                                                    if (symbol != null && !TextUtils.isEmpty(symbol.toString())) {
                                                        // A symbol is placed in a section only when
                                                        // IsDisplay is "true" and its type is "0", "1" or
                                                        // "2". Any other type is left out of all three
                                                        // lists.
                                                        if (symbol.getProductType().equalsIgnoreCase("0") && symbol.getIsDisplay().equalsIgnoreCase("true")) {
                                                            mainsymbol.add(symbol);
                                                        } else if (symbol.getProductType().equalsIgnoreCase("1") && symbol.getIsDisplay().equalsIgnoreCase("true")) {
                                                            spotsymbol.add(symbol);
                                                        } else if (symbol.getProductType().equalsIgnoreCase("2") && symbol.getIsDisplay().equalsIgnoreCase("true")) {
                                                            futuresymbol.add(symbol);
                                                        }
                                                    }
                                                    // The shared list takes every displayed symbol when
                                                    // rates are shown. When they are hidden, type "0"
                                                    // rows are left out. For example, with display off
                                                    // and displayed rows of types 0, 1 and 2, only the
                                                    // type 1 and type 2 rows are kept.
                                                    if (symbol != null && symbol.getIsDisplay().equalsIgnoreCase("true")) {
                                                        if (newSymbolDetails.getData().getDisplayRate().getDisplay().toLowerCase().equalsIgnoreCase("true")) {
                                                            Constatnts.newSymbolDetailsArrayList.add(symbol);
                                                        } else {
                                                            if (!symbol.getProductType().equalsIgnoreCase("0")) {
                                                                Constatnts.newSymbolDetailsArrayList.add(symbol);
                                                            }
                                                        }
                                                    }
                                                }
                                                mainData.clear();
                                                mainData.addAll(mainsymbol);
                                                spotData.clear();
                                                spotData.addAll(spotsymbol);
                                                futureData.clear();
                                                futureData.addAll(futuresymbol);
                                                // Collections.sort is stable, so the second sort by
                                                // order number decides the final order. Rows with
                                                // equal order numbers keep the order set by
                                                // generalPremiumBeanComparator.
                                                Collections.sort(Constatnts.newSymbolDetailsArrayList, NewSymbolDetails.DataBean.GeneralPremiumBean.generalPremiumBeanComparator);
                                                Collections.sort(Constatnts.newSymbolDetailsArrayList, NewSymbolDetails.DataBean.GeneralPremiumBean.symbolSortingOnOrdernumber);
                                                Log.i("spot list size-",String.valueOf(spotData.size()));
                                                // Null entries are stripped from each list before it
                                                // reaches its adapter.
                                                mainData.removeAll(Collections.singleton(null));
                                                mainSymbolRecycleAdapter.refreshData(mainData);
                                                spotData.removeAll(Collections.singleton(null));
                                                spotRecycleAdapter.refreshData(spotData);
                                                futureData.removeAll(Collections.singleton(null));
                                                futureRecycleAdapter.refreshData(futureData);
                                                // This check runs only when rates are shown: the
                                                // main layout is then hidden if no type "0" rows
                                                // remain. When rates are hidden, the earlier
                                                // runnable has already set it to GONE.
                                                if (newSymbolDetails.getData().getDisplayRate().getDisplay().toLowerCase().equalsIgnoreCase("true")) {
                                                    if (!mainData.isEmpty() && mainData != null) {
                                                        main_layout.setVisibility(View.VISIBLE);
                                                    } else {
                                                        main_layout.setVisibility(View.GONE);
                                                    }
                                                }
                                                // The counts are taken after the null entries were
                                                // removed, so a section with only null rows is
                                                // hidden.
                                                UpdateUI(mainData.size(), spotData.size(), futureData.size());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Websocket", e.toString());
                        }
                    }
                }).start();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("Websocket", "Closed " + reason);
                // A client is not reusable, so a connection that the server closed or that dropped
                // (remote) is followed by a new client while online, unless isConnectionClose is
                // set. A connect that failed is not remote, and waits for the next connect.
                if (!isConnectionClose && remote) {
                    if (Functions.isOnline(context))
                        getDataFromSoketConnection(context);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("Websocket", "Error " + e.getMessage());
            }
        };

        // Offline, the client is created but not connected; the network-lost broadcast's
        // socket_disconnection drops it, and a later socket_connection builds a new one.
        if (Functions.isOnline(context)) {
            // connect() returns at once and connects in the background. onOpen or onError reports
            // the outcome later.
            mWebSocketClient.connect();
        } else {
            Log.e("ContentValues", "sendMSGUsingWebSocket: Internet not available");
        }
    }

    /**
     * The linear layout manager catches IndexOutOfBoundsException thrown during a layout pass and
     * logs it. That pass is then left unfinished rather than crashing the activity.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in linear layout RecyclerView happens");
            }
        }
    }

}
