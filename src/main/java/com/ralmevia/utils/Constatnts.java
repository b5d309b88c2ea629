/*
 * Static constants and one shared list, with no methods. The service and socket strings, the
 * broadcast action and the preference key names are compile-time constants. The list is created
 * once when the class loads and stays the same object, so screens holding it see each other's
 * changes.
 */
package com.ralmevia.utils;

import com.ralmevia.modules.NewSymbolDetails;

import java.util.ArrayList;

/**
 * Service addresses, preference keys and the symbol list shared between LiveRates and Alert.
 * The addresses point at the stand-in backend on this machine.
 */
public class Constatnts {

    // Namespace of the SOAP requests; the SOAPAction is this plus the method name.
    public static final String LINK = "http://tempuri.org/";
    public static final String URL = "http://localhost:8095/Service.asmx";
    public static final String SOCKET_CONNECTION_URL = "ws://localhost:8096/liverates";
    public static final String SOCKET_CONNECTION_URL_COIN = "ws://localhost:8096/coins";

    // Local broadcast sent by NetworkChangeReceiver, boolean extra "ACTION" = online.
    public static final String FILTER_INTERNET = "com.ralmevia.FILTER_INTERNET";

    // Preference keys.
    public static final String KEY_REGID = "KEY_REGID";
    /**
     * Each key's value equals its name; changing a value leaves data already stored under the old
     * key unreachable.
     */
    public static final String KEY_CLIANTID = "KEY_CLIANTID";
    public static final String KEY_ISFIRST = "KEY_ISFIRST";
    public static final String IMG = "IMG";
    public static final String BADGE = "BADGE";
    public static final String BUY_HEADER_TITLE = "BUY_HEADER_TITLE";
    public static final String SELL_HEADER_TITLE = "SELL_HEADER_TITLE";
    public static final String STOCK_HEADER_TITLE = "STOCK_HEADER_TITLE";
    public static final String IS_VISIBLE_BUY = "IS_VISIBLE_BUY";
    public static final String IS_VISIBLE_SELL = "IS_VISIBLE_SELL";
    public static final String IS_VISIBLE_STOCK = "IS_VISIBLE_STOCK";

    // Symbols shown in LiveRates; LiveRates fills it, Alert reads it.
    public static ArrayList<NewSymbolDetails.DataBean.GeneralPremiumBean> newSymbolDetailsArrayList = new ArrayList<>();
}
