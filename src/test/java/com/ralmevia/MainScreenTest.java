/*
 * Robolectric tests of MainActivity's tab host, side drawer, call dialog, first-run showcase and
 * the bank and contact tabs, run against the local test backend. Helpers read the activity in the
 * current tab through ShadowTabHost, draw frames so drawer animations move forward, and tap
 * showcase targets by their screen positions. Contact numbers come either from LoadQuotesAsync,
 * which fills the preferences file, or are written directly through PreferenceUtils, and
 * MainActivity shows only the values it finds there. Some tests empty or stop the shared backend
 * and restore it in finally.
 */
package com.ralmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.JsonArray;
import com.ralmevia.async.LoadQuotesAsync;
import com.ralmevia.host.AppTest;
import com.ralmevia.host.Host;
import com.ralmevia.host.ShadowTabHost;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

public class MainScreenTest extends AppTest {
    private static Activity tab() {
        // ShadowTabHost exposes the activity behind the selected tab, which the real TabHost API
        // does not give.
        return ((ShadowTabHost) Shadow.extract(MainActivity.tabHost)).getCurrentActivity();
    }

    private static List<String> tabTexts() {
        return Host.texts(MainActivity.tabHost.getCurrentView());
    }

    private static List<String> dialogTexts() {
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static MainActivity main(String notification) {
        Intent intent = new Intent(Host.app(), MainActivity.class);
        if (notification != null) {
            intent.putExtra("notification", notification);
        }
        MainActivity main = Host.start(intent);
        // The 800 ms lets MainActivity finish its start-up work before the test checks anything.
        Host.run(800);
        return main;
    }

    /** Until done, drawing frames as a display would (the drawer slides on them). */
    private static boolean framed(Activity m, BooleanSupplier done) {
        // A 320 by 470 bitmap canvas is enough for the decor view to draw into on each poll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        return Host.until(() -> {
            m.getWindow().getDecorView().draw(canvas);
            return done.getAsBoolean();
        }, 3000);
    }

    /** Contact values stored as at start-up. */
    private static void loadContacts() {
        new LoadQuotesAsync(Host.app()).execute();
        // Waits until acCentrixNo is non-empty, which the test takes as the sign that the contact
        // values are stored.
        assertTrue(Host.until(() -> !new PreferenceUtils(Host.app()).getPrefrence("acCentrixNo", "").isEmpty(), 5000));
    }

    /** Where the view's slide starts, in a parent 100 wide. */
    private static float slideFrom(View view) {
        Animation a = view.getAnimation();
        // Initializing with a 100-wide view and parent makes a full-width slide translate by
        // exactly ±100, so the translation at time 0 tells the starting side.
        a.initialize(100, 100, 100, 100);
        a.setStartTime(0);
        Transformation t = new Transformation();
        a.getTransformation(0, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[Matrix.MTRANS_X];
    }

    private static TapTargetView showcase(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A showcase is added as the last child of the decor view, so finding none there means no
        // showcase is on screen.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof TapTargetView ? (TapTargetView) last : null;
    }

    private static void tap(TapTargetView showcase, View target) {
        int[] at = new int[2], base = new int[2];
        target.getLocationOnScreen(at);
        showcase.getLocationOnScreen(base);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The target's screen position is made relative to the showcase, then the tap lands on
            // the target's centre.
            showcase.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] - base[0] + target.getWidth() / 2f, at[1] - base[1] + target.getHeight() / 2f, 0));
        }
        Host.run(800);
    }

    private static void back() {
        // The key goes to the current tab's view, which is where that tab's back handling receives
        // it.
        View view = MainActivity.tabHost.getCurrentView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String dialled() {
        Host.run(100);
        // Host.others collects intents sent to other apps, so the last one is the dial intent
        // whose data is the tel: URI.
        return Host.others.get(Host.others.size() - 1).getDataString();
    }

    @Test
    public void mainScreenOpensTabsDrawerCallsAndAlerts() {
        loadContacts();
        // A badge count of 4 is stored so the test can check that starting MainActivity resets it
        // to 0.
        new PreferenceUtils(Host.app()).setPrefrences(Constatnts.BADGE, 4);
        MainActivity m = main(null);
        // Reads the file through "ralmevia_prefs", the name PreferenceUtils uses, because
        // PreferenceUtils has no int getter.
        assertEquals(0, Host.app().getSharedPreferences("ralmevia_prefs", 0).getInt(Constatnts.BADGE, -1));
        assertTrue(Host.texts(m.findViewById(R.id.drawer_layout1)).containsAll(Arrays.asList(
                "Welcome to Ralmevia live rates. Rates are indicative and may change without notice.", "9820000021", "CENTRIX NO :02240000000")));
        DrawerLayout drawer = m.findViewById(R.id.drawer_layout1);
        m.findViewById(R.id.tv_menu).performClick();
        assertTrue(framed(m, () -> drawer.isDrawerOpen(Gravity.START)));

        Class<?>[] screens = {LiveRates.class, Coins.class, Updates.class, BankDetails.class, ContactUs.class};
        int[] buttons = {R.id.firstButton, R.id.secondButton, R.id.thirdButton, R.id.fourthButton, R.id.fifthButton};
        int[] entries = {R.id.lay_liverate, R.id.lay_coin, R.id.lay_update, R.id.lay_bank_details, R.id.lay_contact_us};
        int at = 0, n = 0;
        // The first five taps use the bottom buttons to visit tabs 1, 2, 3, 4 and 0. The next five
        // use the drawer entries to go back 4, 3, 2, 1 and 0.
        for (int i : new int[]{1, 2, 3, 4, 0, 4, 3, 2, 1, 0}) {
            View before = MainActivity.tabHost.getCurrentView();
            m.findViewById(n++ < 5 ? buttons[i] : entries[i]).performClick();
            assertTrue(screens[i].isInstance(tab()));
            if (i == 2) {
                assertEquals(Collections.singletonList("No updates yet."), tabTexts());
            }
            // A tab with a higher index slides in from the right (+100) and a lower one from the
            // left (-100). For example, going from 4 to 0 gives -100, and 0 to 4 gives +100.
            assertEquals(i > at ? 100f : -100f, slideFrom(MainActivity.tabHost.getCurrentView()), 0.01f);
            // The tab being left starts its slide from where it stands.
            assertEquals(0f, slideFrom(before), 0.01f);
            at = i;
        }
        // Choosing a drawer entry must also close the drawer.
        assertTrue(framed(m, () -> !drawer.isDrawerOpen(Gravity.START)));

        MainActivity.fab1.performClick();
        assertEquals(Arrays.asList("Deal desk", "9820000001", "9820000002", "9820000003", "9820000004", "9820000005", "9820000006",
                "Accounts", "9820000011", "9820000012", "9820000013"), dialogTexts());
        // bn9 is the second accounts number in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bn9).performClick();
        assertEquals("tel:9820000012", dialled());
        m.findViewById(R.id.dilivery_no).performClick();
        assertEquals("tel:9820000021", dialled());
        MainActivity.fab2.performClick();
        assertTrue(Host.until(() -> Host.current() instanceof Alert, 3000));
    }

    @Test
    public void bankDetailsListsAccountsAndBackReturnsToLiveRates() {
        main(null).findViewById(R.id.fourthButton).performClick();
        ListView list = tab().findViewById(R.id.commonList);
        assertTrue(Host.until(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(1).findViewById(R.id.bank_logo)).getDrawable() != null, 5000));
        assertTrue(Host.texts(list.getChildAt(1)).containsAll(Arrays.asList(
                ":  Ralmevia Bullion Pvt Ltd", ":  HDFC Bank", ":  50200011223344", ":  HDFC0000060", ":  Kalbadevi")));
        // Back from a tab other than live rates returns to the LiveRates tab.
        back();
        assertTrue(tab() instanceof LiveRates);
    }

    @Test
    public void contactUsShowsStoredDetailsAndBackReturnsToLiveRates() {
        loadContacts();
        main(null).findViewById(R.id.fifthButton).performClick();
        assertEquals(Arrays.asList("Office", "12 Bullion Lane, Zaveri Bazaar, Mumbai 400002", "Address", "Shop 4, Opera House, Mumbai 400004",
                "Timings", "Mon-Sat 10:00 to 19:00", "Email", "deals@example.com"), tabTexts());
        back();
        assertTrue(tab() instanceof LiveRates);
    }

    @Test
    public void emptyContactValuesHideTheirViewsAndStoredOnesShow() {
        MainActivity m = main(null);
        // No contact values are stored in this test, so the marquee and delivery rows are hidden.
        assertEquals(View.GONE, m.findViewById(R.id.marquee_txt).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.diliver_lay).getVisibility());
        MainActivity.fab1.performClick();
        // With no values, the call dialog and the contact tab show no text at all, not even their
        // headings.
        assertEquals(Collections.emptyList(), dialogTexts());
        m.findViewById(R.id.fifthButton).performClick();
        assertEquals(Collections.emptyList(), tabTexts());

        PreferenceUtils utils = new PreferenceUtils(Host.app());
        // Only numbers 2 and 7 are set, and the dialog must list just those two under "Deal desk",
        // skipping the empty slots.
        utils.setPrefrences("DealDeskNo2", "9820000002");
        utils.setPrefrences("DealDeskNo7", "9820000007");
        utils.setPrefrences("acCentrixNo", "0224");
        utils.setPrefrences("Email", "a@b.in");
        // MainActivity is started again because the stored values are read only at start-up.
        m = main(null);
        assertEquals(Collections.singletonList("CENTRIX NO :0224"), Host.texts(m.findViewById(R.id.diliver_lay)));
        MainActivity.fab1.performClick();
        assertEquals(Arrays.asList("Deal desk", "9820000002", "9820000007"), dialogTexts());
        m.findViewById(R.id.fifthButton).performClick();
        assertEquals(Arrays.asList("Email", "a@b.in"), tabTexts());
    }

    @Test
    public void notificationExtraPicksUpdatesOrCoins() {
        // Notification "0" opens the Updates tab and "7" opens the Coins tab.
        main("0");
        assertTrue(tab() instanceof Updates);
        main("7");
        assertTrue(tab() instanceof Coins);
    }

    @Test
    public void drawerCategoriesExpandCollapseAndOpenTheirProducts() {
        MainActivity m = main(null);
        RecyclerView list = m.findViewById(R.id.rvGalleryView);
        m.findViewById(R.id.lay_click_icon).performClick();
        assertTrue(Host.until(() -> list.getChildCount() == 4, 5000));
        assertEquals(Arrays.asList("Rings", "Necklaces", "Bangles", "Earrings"), Host.texts(list));
        list.getChildAt(1).findViewById(R.id.tvTitle).performClick();
        assertTrue(Host.until(() -> Host.current() instanceof ProductList, 3000));
        // The second category row opens the list with SC_ID "2".
        assertEquals("2", Host.current().getIntent().getStringExtra("SC_ID"));
        m.findViewById(R.id.lay_jawel).performClick();
        // lay_jawel opens the full catalogue, SC_ID "0".
        assertTrue(Host.until(() -> "0".equals(Host.current().getIntent().getStringExtra("SC_ID")), 3000));
        // A second tap on the icon collapses the category list again.
        m.findViewById(R.id.lay_click_icon).performClick();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void showcaseRunsUntilSteppedThroughOnce() {
        MainActivity m = main(null);
        TapTargetView first = showcase(m);
        // Tapping a view other than the current target leaves the same showcase step on screen.
        tap(first, MainActivity.fab2);
        assertSame(first, showcase(m));
        tap(first, MainActivity.fab1);
        TapTargetView second = showcase(m);
        assertTrue(second != null && second != first);
        tap(second, MainActivity.fab2);
        assertNull(showcase(m));
        // Once the steps have been gone through, a new MainActivity shows no showcase, so the
        // completion is stored beyond one activity.
        assertNull(showcase(main(null)));
    }

    @Test
    public void offlineShowsTheBarAndBankDetailsTheToast() {
        MainActivity m = main(null);
        // Host.connectivity changes the network state, and the 200 ms lets the broadcast reach
        // MainActivity.
        Host.connectivity(false);
        Host.run(200);
        assertTrue(Host.texts(m.getWindow().getDecorView()).contains("Oops..No Internet connection!"));
        m.findViewById(R.id.fourthButton).performClick();
        assertEquals("please check your internet connection..", ShadowToast.getTextOfLatestToast());
        // With no network, the bank tab must end in its "not available" state.
        noBanks();
    }

    @Test
    public void noBanksOrAFailedCallSayNotAvailable() throws Exception {
        // A deep copy is kept because the loop below empties the shared bank list, which finally
        // refills.
        JsonArray kept = backend.banks.deepCopy();
        try {
            while (backend.banks.size() > 0) {
                backend.banks.remove(0);
            }
            main(null).findViewById(R.id.fourthButton).performClick();
            noBanks();
            // With the backend stopped, the failed call must show the same message as an empty
            // list.
            backend.stop();
            main(null).findViewById(R.id.fourthButton).performClick();
            noBanks();
        } finally {
            backend.banks.addAll(kept);
            Backend.start();
        }
    }

    private static void noBanks() {
        assertTrue(Host.until(() -> tabTexts().equals(Collections.singletonList("Bank Details not Available")), 5000));
    }
}
