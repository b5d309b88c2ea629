package com.ralmevia;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.ralmevia.database.MyDatabase.*;
import static com.ralmevia.host.Host.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.ralmevia.database.*;
import com.ralmevia.host.AppTest;
import com.ralmevia.modules.NewSymbolDetails.DataBean.GeneralPremiumBean;
import com.ralmevia.utils.Constatnts;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Robolectric tests of the live-rate and coin screens fed by WebSocket messages, of the
 * price-alert screens and of the symbol table in MyDatabase. The rate and coin tests wait for the
 * feed's first data, then close the client and call onMessage on it directly with hand-built JSON.
 * They check which rows show, their text and their red or green colour on each change. The alert
 * tests use the live bid from the feed and rows written straight into alert_table.
 */
public class RatesAndAlertsTest extends AppTest {
    private LiveRates live;
    private Coins coins;

    @Test
    public void liveRatesFromFeed() throws Exception {
        main();
        // Rows are grouped into main, spot and future lists, joined with "|".
        assertEquals("GOLD 999,GOLD 995,SILVER 999|GOLD $,SILVER $,INR|GOLD FUT,SILVER FUT", lists());
        // The shared symbol list must end up with the same symbols in the same order as the three
        // lists joined.
        await(() -> names(Constatnts.newSymbolDetailsArrayList).equals(lists().replace('|', ',')));
        assertTrue(texts(live.getWindow().getDecorView()).containsAll(List.of("BUY", "STOCK", "INR", "SILVER FUT")));
        for (int id : new int[]{R.id.rvMainSymbol, R.id.rvSpotList, R.id.rvFutureList}) {
            RecyclerView list = live.findViewById(id);
            await(() -> list.getChildCount() == list.getAdapter().getItemCount());
        }
        connectivity(false);
        // Losing the network drops the client to null, and getting it back creates and opens a new
        // one.
        await(() -> live.mWebSocketClient == null);
        connectivity(true);
        await(() -> live.mWebSocketClient != null && live.mWebSocketClient.isOpen());
        WebSocketClient dropped = live.mWebSocketClient;
        // Closing the socket underneath the client must make the screen replace it with a new,
        // open client.
        dropped.getSocket().close();
        await(() -> live.mWebSocketClient != dropped && live.mWebSocketClient.isOpen());
    }

    @Test
    public void liveRatesMessageRules() throws Exception {
        main();
        live.isConnectionClose = true;
        // From here on, messages come only from send(), which calls onMessage on the closed
        // client.
        live.mWebSocketClient.closeBlocking();
        TextView head = live.findViewById(R.id.buy_head), na = live.findViewById(R.id.textRateNA);
        String feed = lists() + names(Constatnts.newSymbolDetailsArrayList);
        send("B~true~S~false~K~true~Off", "true", "5", "12");
        // onMessage runs on the test thread. While the main looper is not run the screen must not
        // change.
        Thread.sleep(500);
        assertEquals(feed, lists() + names(Constatnts.newSymbolDetailsArrayList)); // changed on the main thread only
        // Each case gives the bid, the buy header text and the colour expected. 10 after 12 is a
        // fall (red) and 11 after 10 a rise (green). A repeated 11, or "--", leaves no colour.
        for (String[] s : new String[][]{{"10", "B", "red"}, {"11", "B", "green"}, {"11", "B2", ""}, {"--", "B2", ""}}) {
            send(s[1] + "~true~S~false~K~true~Off", "true", "5", s[0]);
            await(() -> s[1].contentEquals(head.getText()) && s[0].contentEquals(bid().getText()) && color(bid()) == color(s[2]));
        }
        // S1, S2 and S3 have product types 0, 1 and 2, so each fills one list. S4 has type 3 and
        // S5 has IsDisplay false, so neither shows. S~false hides the sell header.
        assertEquals("S1|S2|S3 " + GONE, lists() + " " + shown(live, R.id.sell_head));
        // "X~false" is too short a header to apply, so the bid updates while the header keeps
        // "B2".
        send("X~false", "true", "5", "12");
        await(() -> "12".contentEquals(bid().getText()));
        assertEquals("B2", head.getText().toString());
        send("B~true~S~true~K~true~Off now", "false", "4", "30");
        await(() -> na.getVisibility() == VISIBLE && "Off now".contentEquals(na.getText()));
        // While the rate is not displayed, the main layout is hidden and the stored bid keeps 12
        // instead of taking 30.
        assertEquals(GONE + " 12", shown(live, R.id.main_layout) + " " + live.mainData.get(0).getBid());
        // No items, a product count of 0 and four odd fields leave the not-available text showing.
        send("a~true~b~true~c~true~d", "true", "0", null);
        run(500);
        assertEquals(VISIBLE, na.getVisibility());
    }

    @Test
    public void coinsFromFeed() throws Exception {
        openCoins();
        await(() -> texts(coins.findViewById(R.id.lay_glod)).containsAll(List.of("GOLD COINS", "Gold coin 1 g", "Gold coin 10 g"))
                && texts(coins.findViewById(R.id.lay_sil)).containsAll(List.of("SILVER COINS", "Silver coin 10 g"))
                && ((RecyclerView) coins.findViewById(R.id.rv_con_s)).getAdapter().getItemCount() == 2);
        WebSocketClient dropped = coins.mWebSocketClient;
        dropped.getSocket().close();
        await(() -> coins.mWebSocketClient != dropped && coins.mWebSocketClient.isOpen());
        // Disconnecting and then connecting again gives a fresh client.
        coins.socket_disconnection();
        coins.socket_connection();
        WebSocketClient connecting = coins.mWebSocketClient;
        // A disconnect before that client opens must still close it.
        coins.socket_disconnection(); // network lost before it opened
        await(connecting::isClosed);
    }

    @Test
    public void coinMessageRules() throws Exception {
        openCoins();
        coins.isConnectionClose = true;
        coins.mWebSocketClient.closeBlocking();
        // Each case gives the gold ask, the silver ask and each one's expected colour. Silver
        // rising from 50 to 60 is green. "--" and unchanged values get no colour.
        for (String[] s : new String[][]{{"100", "50", "red", "red"}, {"--", "60", "", "green"}, {"101", "60", "", ""}}) {
            coin("true", "true", 2, s[0], s[1]);
            await(() -> s[0].contentEquals(ask(0).getText()) && s[1].contentEquals(ask(1).getText())
                    && color(ask(0)) == color(s[2]) && color(ask(1)) == color(s[3]));
        }
        // GoldCoinIsDisplay false hides the gold block. With a coin count of 3, the silver list
        // ends up with no rows, while the silver block stays visible.
        coin("true", "false", 3, "1", "1");
        await(() -> shown(coins, R.id.lay_glod) == GONE && ((RecyclerView) coins.findViewById(R.id.rv_con_s)).getAdapter().getItemCount() == 0);
        assertEquals(VISIBLE, shown(coins, R.id.lay_sil));
        // CoinRateDisplay false swaps the rate layout for the tv_liverate message.
        coin("false", "true", 2, "1", "1");
        await(() -> shown(coins, R.id.tv_liverate) == VISIBLE && shown(coins, R.id.lay_liverate) == GONE);
    }

    @Test
    public void alertSetListedDeletedAndShownInOldAlerts() {
        Alert a = openAlert();
        await(() -> a.no_bids.getVisibility() == VISIBLE);
        a.findViewById(R.id.cv_drop).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The product dropdown holds eight items, and index 3 selects "GOLD $".
        assertEquals(8, popup.getMenu().size());
        ((ShadowPopupMenu) Shadow.extract(popup)).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(3));
        String bid = a.buy.getText().toString();
        await(() -> !bid.contentEquals(a.buy.getText()) && "GOLD $".contentEquals(a.products.getText()));
        // The sell price shown must be 0.5 above the buy price, as calculated from the feed.
        assertEquals(0.5, Double.parseDouble(a.sell.getText().toString()) - Double.parseDouble(a.buy.getText().toString()), 0.001);
        a.etBuy.setText("2000");
        click(a, "Set buy alert");
        await(() -> a.today_alerts.getChildCount() == 1 && a.no_bids.getVisibility() == GONE);
        // getAlerts(true) returns today's alerts, and the row shows product, target price, "Buy"
        // with the price when set, and the date it was created.
        AlertModel m = getAlerts(true).get(0);
        assertEquals(List.of("GOLD $", "2000", "Buy " + m.getCurrentPrize(), m.getCreatedDate()), texts(a.today_alerts.getChildAt(0)));
        deleteFirstRow(a);
        await(() -> a.today_alerts.getChildCount() == 0 && a.no_bids.getVisibility() == VISIBLE);
        a.etSell.setText("2100");
        click(a, "Set sell alert");
        await(() -> a.today_alerts.getChildCount() == 1);
        assertEquals("Sell " + getAlerts(true).get(0).getCurrentPrize(), texts(a.today_alerts.getChildAt(0)).get(2));
        click(a, "Old alerts");
        await(() -> current() instanceof OldAlerts);
        ListView old = current().findViewById(R.id.alert_list);
        await(() -> old.getChildCount() == 1);
        // A deleted alert moves to OldAlerts, and its fifth text starts with "DeletedByUser ".
        assertTrue(texts(old).get(0).equals("GOLD $") && texts(old).get(4).startsWith("DeletedByUser "));
    }

    @Test
    public void alertRules() {
        main();
        // Row 0 is dated today and rows 1 and 2 are old, so only row 0 should appear among today's
        // alerts.
        String[] dates = {new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()), "01/02/2020", "01/03/2020"};
        for (int i = 0; i < 3; i++) {
            mDatabase.execSQL("INSERT INTO alert_table VALUES (null, ?, '0', 'P', 'Buy', '1', '2', ?, '', 'NotExecuted', ?)", new Object[]{i == 0 ? "999999" : i, dates[i], dates[i]});
        }
        Alert a = openAlert();
        await(() -> a.today_alerts.getChildCount() == 1);
        // Opening Alert marks the old rows: getAlerts(false) counts two, and the second has
        // DeletedByTime.
        assertEquals("2 DeletedByTime", getAlertsCount(false) + " " + getAlerts(false).get(1).getExicutionType());
        // With the sell field empty, submitting asks for a sell price.
        click(a, "Set sell alert");
        await(() -> texts(a.getWindow().getDecorView()).contains("Insert Sell Alert Prize"));
        // Text that is not a number makes submitting fail with a toast.
        a.etBuy.setText("abc");
        click(a, "Set buy alert");
        await(() -> ShadowToast.showedToast("Please Try Again For Submit Alert ......"));
        deleteFirstRow(a);
        await(() -> ShadowToast.showedToast("Please Try Again For Remove Alert ......"));
        // Removing the row inserted as "999999" fails with a toast, so today's count stays 1.
        assertEquals(1, getAlertsCount(true));
    }

    @Test
    public void symbolTableOnAppDatabase() {
        main();
        // Each string gives the digit id, the digit type and the display flag; for example,
        // "32false" inserts id 3, type 2, hidden. Id 2 is inserted twice.
        for (String r : new String[]{"10true", "21true", "21true", "32false", "42true"}) symbol(r.charAt(0) - '0', r.substring(1, 2), r.substring(2));
        // Five inserts give four products, so the duplicate id 2 is stored once. Only one product
        // has type "1", and three are shown, which leaves out id 3.
        assertEquals("1 S1 4 3 2~S2~1", getAllProducts("1").size() + " " + getAllProducts().get(0).getSymbol() + " " + getAllProducts().size()
                + " " + getAllProductsAlert().size() + " " + getNoDisplay());
        SymbolModel s = symbol(7, "1", "true");
        s.setBid("99");
        updateSymbolData(s);
        // After the update, both the value and column lookups must return the new bid 99.
        assertEquals("7 99 99 6", getID("7") + " " + getValue(7, "Bid") + " " + getColumn("7", "Bid") + " " + getAllSymbolData().length);
        deleteAllRecord();
        // deleteAllRecord empties the table, and getNoDisplay then gives an empty string.
        assertEquals("0 ", getAllSymbolData().length + " " + getNoDisplay());
    }

    private void main() {
        start(new Intent(app(), MainActivity.class));
        live = (LiveRates) tab();
        // Three main-list symbols and a non-empty bid show the first feed message has arrived.
        await(() -> live.mainData.size() == 3 && bid().length() > 0);
    }

    private void openCoins() {
        main();
        MainActivity.secondButton.performClick();
        coins = (Coins) tab();
        await(() -> ask(1).length() > 0);
    }

    private Alert openAlert() {
        // main() runs only when no test has started MainActivity yet, so the live field points to
        // the running tab.
        if (live == null) main();
        MainActivity.fab2.performClick();
        await(() -> current() instanceof Alert);
        return (Alert) current();
    }

    private static Activity tab() {
        return ((com.ralmevia.host.ShadowTabHost) Shadow.extract(MainActivity.tabHost)).getCurrentActivity();
    }

    private static void await(BooleanSupplier done) {
        // Every wait in this class allows eight seconds and fails the test on timeout.
        assertTrue(until(done, 8000));
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains text.
        found.get(0).performClick();
    }

    private static void deleteFirstRow(Alert a) {
        a.today_alerts.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("YES", "NO")));
        // The positive button is the "YES" choice that confirms the delete.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static SymbolModel symbol(int id, String type, String display) {
        SymbolModel s = new SymbolModel();
        s.setSymbolId(id);
        s.setSymbol("S" + id);
        s.setProductType(type);
        s.setW_display(display);
        insertSymbolData(s);
        return s;
    }

    private String lists() {
        return names(live.mainData) + "|" + names(live.spotData) + "|" + names(live.futureData);
    }

    private static String names(List<GeneralPremiumBean> list) {
        // A copy of the list is streamed rather than the live list itself.
        return new ArrayList<>(list).stream().map(GeneralPremiumBean::getSymbol).collect(Collectors.joining(","));
    }

    private void send(String header, String display, String count, String bid) {
        StringJoiner items = new StringJoiner(",");
        // bid null sends no items at all. Otherwise five symbols S1 to S5 are sent, with product
        // types 0, 1, 2, 3 and 0, and all shown except S5.
        for (int i = 1; bid != null && i <= 5; i++) {
            // %1$d reuses i, and %2$s uses the price again as Ask. The plain %s, %d and %b
            // specifiers still take the 2nd, 3rd and 4th arguments in order.
            items.add(String.format("{'SymbolId':'%d','OrderNo':'%1$d','Symbol':'S%1$d','Bid':'%s','Ask':'%2$s','Stock':'1','ProductType':'%d','IsDisplay':'%b'}",
                    i, i == 1 ? bid : "5", (i - 1) % 4, i < 5));
        }
        live.mWebSocketClient.onMessage(String.format("{'productCount':'%s','Data':{'ProductHeaderDetails':{'ProductHeader':'%s'},"
                + "'DisplayRate':{'Display':'%s'},'GeneralPremium':[%s]}}", count, header, display, items).replace('\'', '"'));
    }

    private void coin(String show, String gold, int count, String g, String s) throws Exception {
        String objCoin = String.format("[{'CoinsBase':'gold','CoinsName':'G','Ask':'%s'},{'CoinsBase':'silver','CoinsName':'S','Ask':'%s'}]", g, s);
        String objHeader = String.format("[{'CoinRateDisplay':'%s','GoldCoinHeader':'GH','SilverCoinHeader':'SH','GoldCoinIsDisplay':'%s',"
                + "'SilverCoinIsDisplay':'true'}]", show, gold);
        // objCoin and objHeader are JSON text nested as string values, and coinRate is in turn put
        // into the outer message as a string.
        JSONObject rate = new JSONObject().put("objCoin", objCoin.replace('\'', '"')).put("objHeader", objHeader.replace('\'', '"'));
        coins.mWebSocketClient.onMessage(new JSONObject().put("coinRate", rate.toString()).put("CoinCount", count).toString());
    }

    private TextView bid() {
        return cell(live, R.id.rvMainSymbol, R.id.buy);
    }

    private TextView ask(int list) {
        return cell(coins, list == 0 ? R.id.rv_con_g : R.id.rv_con_s, R.id.tvSellValue);
    }

    private static TextView cell(Activity a, int list, int id) {
        View row = ((RecyclerView) a.findViewById(list)).getChildAt(0);
        // A blank stand-alone TextView is returned while the row does not exist yet, so text and
        // colour checks simply fail and waits keep polling.
        return row == null ? new TextView(a) : row.findViewById(id);
    }

    private static int color(String name) {
        // An empty name means no background colour and maps to 0, the same value color(TextView)
        // gives a null background.
        return name.isEmpty() ? 0 : app().getColor(name.equals("red") ? R.color.red : R.color.green);
    }

    /** The background's colour: a ColorDrawable's own, or the one the liverate image stands for. */
    private static int color(TextView v) {
        Drawable d = v.getBackground();
        if (d == null || d instanceof ColorDrawable) {
            return d == null ? 0 : ((ColorDrawable) d).getColor();
        }
        // Any drawable resource other than liverate_red counts as green.
        return color(((ShadowDrawable) Shadow.extract(d)).getCreatedFromResId() == R.drawable.liverate_red ? "red" : "green");
    }
}
