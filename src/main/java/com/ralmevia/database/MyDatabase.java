/*
 * Static SQLite helper over one shared database handle. It creates symbol_table and alert_table
 * and maps their rows to SymbolModel and AlertModel. Readers take columns by position, 0 to 13 for
 * symbols and 0 to 10 for alerts, so those indexes must match the CREATE statements. mDatabase
 * must be assigned before any method runs, and each method opens and closes its own cursor.
 */
package com.ralmevia.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MyDatabase {

    /**
     * Table names are public mutable statics that are concatenated into every query.
     */
    public static String SYMBOL_TABLE = "symbol_table";
    /**
     * Stays null until createSymbolTable runs.
     */
    public static String CREATE_SYMBOL_TABLE = null;

    public static String ALERT_TABLE = "alert_table";
    public static String CREATE_ALERT_TABLE = null;

    /**
     * Shared handle set from outside; every method uses it with no null check.
     */
    public static SQLiteDatabase mDatabase = null;

    /**
     * IF NOT EXISTS makes repeat calls harmless, but an existing table is never altered, so new
     * columns will not reach old databases.
     */
    public static void createAllTables() {

        createSymbolTable();
        createAlertTable();
    }

    //table for symbols
    public static void createSymbolTable() {
        // SymbolId has no key or unique constraint, so duplicate ids can exist;
        // getAllProducts(type) collapses them with GROUP BY.
        CREATE_SYMBOL_TABLE = "CREATE TABLE IF NOT EXISTS "
                + SYMBOL_TABLE
                + "(SymbolId INTEGER,"
                + "Symbol TEXT,"
                + "Bid TEXT,"
                + "Ask TEXT,"
                + "High TEXT,"
                + "Low TEXT,"
                + "Stock TEXT,"
                + "Status TEXT,"
                + "ProductType TEXT," +
                "isDisplay TEXT," +
                "W_display TEXT," +
                "bidStatus TEXT," +
                "askStatus TEXT," +
                "Source TEXT);";
        mDatabase.execSQL(CREATE_SYMBOL_TABLE);

    }

    /**
     * The array is sized from getCount, so counter never overruns it; an empty table gives a
     * zero-length array.
     */
    public static SymbolModel[] getAllSymbolData() {
        String whereClause = null;
        String[] whereArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        int counter = 0;

        Cursor cur = mDatabase.query(SYMBOL_TABLE, null, whereClause,
                whereArgs, groupBy, having, orderBy);
        SymbolModel arr[] = new SymbolModel[cur.getCount()];

        // On an empty cursor isAfterLast is immediately true, so the loop body never runs.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            arr[counter] = new SymbolModel();
            arr[counter].setSymbolId(cur.getInt(0));
            arr[counter].setSymbol(cur.getString(1));
            arr[counter].setBid(cur.getString(2));
            arr[counter].setAsk(cur.getString(3));
            arr[counter].setHigh(cur.getString(4));
            arr[counter].setLow(cur.getString(5));
            arr[counter].setStock(cur.getString(6));
            arr[counter].setStatus(cur.getString(7));
            arr[counter].setProductType(cur.getString(8));
            arr[counter].setIsDisplay(cur.getString(9));
            arr[counter].setW_display(cur.getString(10));
            arr[counter].setBidStatus(cur.getString(11));
            arr[counter].setAskStatus(cur.getString(12));
            arr[counter].setSource(cur.getString(13));
            counter++;
            cur.moveToNext();
        }
        cur.close();
        return arr;
    }

    /**
     * Returns the id as text if a matching row exists, otherwise null; with duplicates the last
     * row read wins.
     */
    public static String getID(String id) {
        String idvalue = null;
        String selectQuery = "SELECT *" + " FROM " + SYMBOL_TABLE + " WHERE "
                + "SymbolId" + "=?";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            idvalue = cursor.getString(cursor.getColumnIndex("SymbolId"));

        }
        cursor.close();
        return idvalue;
    }

    /**
     * Unlike getID, the id is concatenated rather than bound; returns the value from the last
     * matching row, or null if none.
     */
    public static String getValue(int id, String column) {
        String idvalue = null;
        String selectQuery = "SELECT *" + " FROM " + SYMBOL_TABLE + " WHERE "
                + "SymbolId" + "=" + id;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            // column must name a real table column, because getColumnIndex returns -1 for an
            // unknown name.
            idvalue = cursor.getString(cursor
                    .getColumnIndex(column));
        }
        cursor.close();
        return idvalue;
    }

    public static ArrayList<SymbolModel> getAllProducts(String ProductType) {
        ArrayList<SymbolModel> list = new ArrayList<>();
        // W_display is compared with the text 'true'; GROUP BY SymbolId returns one row per id,
        // and for duplicates SQLite picks which row's other columns come back.
        String selectQuery = "SELECT *" + " FROM " + SYMBOL_TABLE + " WHERE "
                + "ProductType" + " =?"

                + " AND W_display=" + "'true'" + " GROUP BY SymbolId ";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(ProductType)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            SymbolModel s = new SymbolModel();
            s.setSymbolId(cursor.getInt(0));
            s.setSymbol(cursor.getString(1));
            s.setBid(cursor.getString(2));
            s.setAsk(cursor.getString(3));
            s.setHigh(cursor.getString(4));
            s.setLow(cursor.getString(5));
            s.setStock(cursor.getString(6));
            s.setStatus(cursor.getString(7));
            s.setProductType(cursor.getString(8));
            s.setIsDisplay(cursor.getString(9));
            s.setW_display(cursor.getString(10));
            s.setBidStatus(cursor.getString(11));
            s.setAskStatus(cursor.getString(12));
            s.setSource(cursor.getString(13));

            list.add(s);
            cursor.moveToNext();

        }

        cursor.close();
        return list;
    }


    public static ArrayList<SymbolModel> getAllProducts() {
        ArrayList<SymbolModel> list = new ArrayList<>();
        // No de-duplication here, and ProductType is TEXT, so the sort is textual: "10" comes
        // before "2".
        String selectQuery = "SELECT * FROM " + SYMBOL_TABLE +
                " WHERE W_display = 'true' ORDER BY ProductType ASC";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SymbolModel s = new SymbolModel();
            s.setSymbolId(cursor.getInt(0));
            s.setSymbol(cursor.getString(1));
            s.setBid(cursor.getString(2));
            s.setAsk(cursor.getString(3));
            s.setHigh(cursor.getString(4));
            s.setLow(cursor.getString(5));
            s.setStock(cursor.getString(6));
            s.setStatus(cursor.getString(7));
            s.setProductType(cursor.getString(8));
            s.setIsDisplay(cursor.getString(9));
            s.setW_display(cursor.getString(10));
            s.setBidStatus(cursor.getString(11));
            s.setAskStatus(cursor.getString(12));
            s.setSource(cursor.getString(13));
            list.add(s);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    public static ArrayList<SymbolModel> getAllProductsAlert() {
        ArrayList<SymbolModel> list = new ArrayList<>();
        // Same as getAllProducts() but leaves out rows whose ProductType is 0.
        String selectQuery = "SELECT * FROM " + SYMBOL_TABLE +
                " WHERE W_display = 'true' AND ProductType <> 0  ORDER BY ProductType ASC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SymbolModel s = new SymbolModel();
            s.setSymbolId(cursor.getInt(0));
            s.setSymbol(cursor.getString(1));
            s.setBid(cursor.getString(2));
            s.setAsk(cursor.getString(3));
            s.setHigh(cursor.getString(4));
            s.setLow(cursor.getString(5));
            s.setStock(cursor.getString(6));
            s.setStatus(cursor.getString(7));
            s.setProductType(cursor.getString(8));
            s.setIsDisplay(cursor.getString(9));
            s.setW_display(cursor.getString(10));
            s.setBidStatus(cursor.getString(11));
            s.setAskStatus(cursor.getString(12));
            s.setSource(cursor.getString(13));
            list.add(s);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public static String getNoDisplay() {
        // Reads only the first matching row as "id~symbol~type", e.g. "5~GOLD~1", and "" when no
        // row matches, as getColumn does.
        String selectQuery = "SELECT * FROM " + SYMBOL_TABLE +
                " WHERE ProductType <> 0";
        // There is no ORDER BY, so the "first" row is whichever one SQLite returns first.
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        String d = "";
        if (cursor.moveToFirst())
            d=cursor.getInt(cursor.getColumnIndex("SymbolId"))+"~"+
                cursor.getString(cursor.getColumnIndex("Symbol"))+"~"+
        cursor.getString(cursor.getColumnIndex("ProductType"));
        cursor.close();
        return d;

    }

    /**
     * Returns "" rather than null when no row matches, unlike getValue; with duplicates the last
     * row wins.
     */
    public static String getColumn(String id, String column) {
        String obj = "";
        String selectQuery = "SELECT * FROM " + SYMBOL_TABLE
                + " WHERE SymbolId" + " = ?";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            obj = cursor.getString(cursor.getColumnIndex(column));
            cursor.moveToNext();
        }
        cursor.close();
        return obj;
    }

    /**
     * Always adds a row, even when the SymbolId already exists; updateSymbolData or
     * deleteAllRecord is needed to avoid duplicates.
     */
    public static void insertSymbolData(SymbolModel s) {

        ContentValues cv = new ContentValues();
        cv.put("SymbolId", s.getSymbolId());
        cv.put("Symbol", s.getSymbol());
        cv.put("Bid", s.getBid());
        cv.put("Ask", s.getAsk());
        cv.put("High", s.getHigh());
        cv.put("Low", s.getLow());
        cv.put("Stock", s.getStock());
        cv.put("Status", s.getStatus());
        cv.put("ProductType", s.getProductType());
        cv.put("isDisplay", s.getIsDisplay());
        cv.put("W_display", s.getW_display());
        cv.put("bidStatus", s.getBidStatus());
        cv.put("askStatus", s.getAskStatus());
        cv.put("Source", s.getSource());
        mDatabase.insert(SYMBOL_TABLE, null, cv);
    }

    public static void updateSymbolData(SymbolModel s) {
        ContentValues cv = new ContentValues();
        cv.put("SymbolId", s.getSymbolId());
        cv.put("Symbol", s.getSymbol());
        cv.put("Bid", s.getBid());
        cv.put("Ask", s.getAsk());
        cv.put("High", s.getHigh());
        cv.put("Low", s.getLow());
        cv.put("Stock", s.getStock());
        cv.put("Status", s.getStatus());
        cv.put("ProductType", s.getProductType());
        cv.put("isDisplay", s.getIsDisplay());
        cv.put("W_display", s.getW_display());
        cv.put("bidStatus", s.getBidStatus());
        cv.put("askStatus", s.getAskStatus());
        cv.put("Source", s.getSource());
        // Rewrites every row with this id and does nothing when none exists; there is no insert
        // fallback.
        String whereClause = "SymbolId= " + s.getSymbolId();
        mDatabase.update(SYMBOL_TABLE, cv, whereClause, null);
    }

    /**
     * Clears only symbol_table; alert_table is left untouched.
     */
    public static void deleteAllRecord() {
        mDatabase.delete(SYMBOL_TABLE, null, null);

    }


    public static void createAlertTable() {
        // Column order 0 to 10 here must match the cursor indexes read in getAlerts.
        CREATE_ALERT_TABLE = "CREATE TABLE IF NOT EXISTS "
                + ALERT_TABLE
                + "(Auto_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "AlertId TEXT,"
                + "ProductId TEXT,"
                + "ProductName TEXT,"
                + "AlertType TEXT,"
                + "CurrentPrize TEXT,"
                + "AlertPrize TEXT,"
                + "CreatedDate TEXT,"
                + "ExicutedDate TEXT,"
                + "ExicutionType TEXT,"
                + "Date TEXT);";
        mDatabase.execSQL(CREATE_ALERT_TABLE);

    }


    /**
     * true returns rows whose ExicutionType is exactly 'NotExecuted', false returns all others;
     * rows where it is NULL match neither comparison, so they never appear.
     */
    public static ArrayList<AlertModel> getAlerts(boolean isNew) {

        Cursor cursor = null;
        ArrayList<AlertModel> list = new ArrayList<>();
        if (isNew)
            cursor = mDatabase.rawQuery("SELECT * FROM " + ALERT_TABLE + " WHERE ExicutionType" + " ='" + "NotExecuted'" + " ORDER BY ExicutedDate DESC"
                    , null);
        else
            cursor = mDatabase.rawQuery("SELECT * FROM " + ALERT_TABLE + " WHERE ExicutionType" + " <>" + "'NotExecuted'" + " ORDER BY ExicutedDate DESC"
                    , null);
        // An empty result skips the loop and returns an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AlertModel c = new AlertModel();
            c.setAuto_id(cursor.getInt(0));
            c.setAlertId(cursor.getString(1));
            c.setProductId(cursor.getString(2));
            c.setProductName(cursor.getString(3));
            c.setAlertType(cursor.getString(4));
            c.setCurrentPrize(cursor.getString(5));
            c.setAlertPrize(cursor.getString(6));
            c.setCreatedDate(cursor.getString(7));
            c.setExicutedDate(cursor.getString(8));
            c.setExicutionType(cursor.getString(9));
            c.setDate(cursor.getString(10));
            list.add(c);
            cursor.moveToNext();

        }

        cursor.close();
        return list;
    }

    /**
     * Uses the same filters as getAlerts, so its count matches that list's size; the ORDER BY does
     * not change the count.
     */
    public static int getAlertsCount(boolean isNew) {

        Cursor cursor = null;
        if (isNew)
            cursor = mDatabase.rawQuery("SELECT * FROM " + ALERT_TABLE + " WHERE ExicutionType" + " ='" + "NotExecuted'" + " ORDER BY ExicutedDate DESC"
                    , null);
        else
            cursor = mDatabase.rawQuery("SELECT * FROM " + ALERT_TABLE + " WHERE ExicutionType" + " <>" + "'NotExecuted'" + " ORDER BY ExicutedDate DESC"
                    , null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

}
