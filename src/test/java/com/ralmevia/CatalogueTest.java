/*
 * Robolectric tests of the product catalogue against a local test backend: the drawer's category
 * list, the paged two-column product grid, product details with its thumbnail strip, and the
 * zoomable gallery. Each test starts activities through Host and polls with until until images or
 * pages arrive. Helpers read rendered text and centre pixels so the checks see what a user would.
 * Some tests change the shared backend object and restore it in finally, so later tests see the
 * usual catalogue.
 */
package com.ralmevia;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent.PointerCoords;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralmevia.adapter.BankDetailsAdapterBullion;
import com.ralmevia.host.AppTest;
import com.ralmevia.host.Host;
import com.ralmevia.modules.CoinModel;
import com.ralmevia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

public class CatalogueTest extends AppTest {
    // product1.png, product2.png
    private static final int GOLD = 0xffd4af37, SILVER = 0xffc0c0c0;
    /**
     * Base path of the product images; a number and ".png" are appended to build each URL.
     */
    private static final String IMAGES = "http://localhost:8095/images/product";

    @Test
    public void categoryFillsGridAndScrollLoadsNextPage() {
        // The marquee text is stored before MainActivity starts so the product list can show it.
        new PreferenceUtils(Host.app()).setPrefrences("Marquee", "Gold up 2%");
        MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
        RecyclerView categories = main.findViewById(R.id.rvGalleryView);
        main.findViewById(R.id.lay_click_icon).performClick();
        // Tapping lay_click_icon expands the category list; its four rows appear once the backend
        // answers.
        until(() -> categories.getChildCount() == 4);
        assertEquals(Collections.singletonList("Rings"), Host.texts(categories.getChildAt(0)));
        categories.getChildAt(0).findViewById(R.id.tvTitle).performClick();
        until(() -> Host.current() instanceof ProductList);
        Activity list = Host.current();
        assertTrue(texts(list).containsAll(Arrays.asList("Loading...", "Gold up 2%")));
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        until(() -> list.findViewById(R.id.layout_dialog).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Solitaire Ring", "Band Ring", "Twist Ring", "Signet Ring"), Host.texts(grid));
        // Two children sharing one top edge shows the grid lays out two per row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop()); // two columns
        until(() -> pixel(grid.getChildAt(0), R.id.img_post) == GOLD);

        // Position 4 lies just past the first page of four, so scrolling there triggers the next
        // page.
        grid.scrollToPosition(4);
        Host.run(100);
        // A loading row with pb_loading is shown while the next page is fetched.
        assertNotNull(grid.findViewById(R.id.pb_loading));
        until(() -> Host.texts(grid).contains("Silver Toe Ring"));
    }

    @Test
    public void productShowsItsImagesAndOpensGallery() {
        MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
        main.findViewById(R.id.lay_jawel).performClick();
        until(() -> Host.current() instanceof ProductList);
        RecyclerView grid = Host.current().findViewById(R.id.recyclerView);
        until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        until(() -> Host.current() instanceof ProductDetails);
        Activity details = Host.current();
        assertTrue(texts(details).containsAll(Arrays.asList("22K gold, 4.2 g", "Classic ring with a single stone.")));
        ViewPager pager = details.findViewById(R.id.view_pager);
        LinearLayout strip = details.findViewById(R.id.container);
        // ViewPager children are not kept in item order, so the two page pixels are compared as a
        // sum, which matches whichever order they come in. GOLD and SILVER are negative ints, so
        // the sum wraps, but it wraps the same way on both sides.
        until(() -> pixel(strip.getChildAt(0), R.id.img_thumb) == GOLD && pixel(strip.getChildAt(1), R.id.img_thumb) == SILVER
                && pixel(pager.getChildAt(0), R.id.image) + pixel(pager.getChildAt(1), R.id.image) == GOLD + SILVER);
        // Tapping the second thumbnail must move the pager to item 1 straight away.
        strip.getChildAt(1).findViewById(R.id.img_thumb).performClick();
        assertEquals(1, pager.getCurrentItem());

        details.findViewById(R.id.lay_zoom).performClick();
        until(() -> Host.current() instanceof PaserNew);
        // Closing the gallery must return to the same ProductDetails instance rather than a new
        // one.
        Host.current().findViewById(R.id.close_image).performClick();
        assertTrue(Host.current() == details);
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        until(() -> Host.current() instanceof PaserNew);
    }

    @Test
    public void galleryZoomsPansAndSelectsPages() {
        Activity gallery = gallery();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        LinearLayout strip = gallery.findViewById(R.id.container);
        // The gallery gets one page for each of the three URLs that gallery() passes.
        assertEquals(3, pager.getAdapter().getCount());
        strip.getChildAt(2).findViewById(R.id.img_thumb).performClick();
        assertEquals(2, pager.getCurrentItem());
        gallery.findViewById(R.id.prev).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The pager only keeps pages near the current one, so the page for image 2 is looked up
        // once it has a loaded bitmap.
        until(() -> page(gallery, IMAGES + "2.png") != null);
        TouchImageView image = page(gallery, IMAGES + "2.png");

        // A copy is taken because the view may reuse its matrix object.
        Matrix fitted = new Matrix(image.getImageMatrix());
        touch(image, 0, ACTION_DOWN, 60, 150);
        // Encodes ACTION_POINTER_DOWN for pointer index 1; << binds tighter than |.
        touch(image, 0, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 60, 150, 260, 150);
        for (int step = 1; step <= 5; step++) {
            // Each step moves the two fingers 20 px further apart. After step 5 they sit at -40
            // and 360, so the span has grown from 200 px to 400 px.
            touch(image, 20 * step, ACTION_MOVE, 60 - 20 * step, 150, 260 + 20 * step, 150);
        }
        touch(image, 200, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, -40, 150, 360, 150);
        touch(image, 220, ACTION_UP, -40, 150);
        Matrix zoomed = new Matrix(image.getImageMatrix());
        // mapRadius(1) gives the matrix's scale, so this checks the pinch grew the image by more
        // than half.
        assertTrue(zoomed.mapRadius(1) > fitted.mapRadius(1) * 1.5f);
        touch(image, 300, ACTION_DOWN, 160, 150);
        // After zooming, a one-finger drag of 40 px must pan the image, which changes its matrix.
        touch(image, 320, ACTION_MOVE, 200, 150);
        assertNotEquals(zoomed, image.getImageMatrix());

        gallery.findViewById(R.id.close_image).performClick();
        assertTrue(gallery.isFinishing() && Host.current() instanceof ProductDetails);
    }

    @Test
    public void lastPageEndsPaging() {
        RecyclerView grid = list("0").findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // Pages of 4, 4, 2, each then a loading row (type 0), then "[]".
        assertTrue(Host.until(() -> {
            // Each poll scrolls to the current end, which asks for the next page until none is
            // left.
            grid.scrollToPosition(adapter.getItemCount() - 1);
            // Pages of 4, 4 and 2 give 10 items once the last page arrives. Item type 1 at index 9
            // means no loading row is left after it.
            return adapter.getItemCount() == 10 && adapter.getItemViewType(9) == 1;
        }, 15000));
        // After the last page, scrolling to the end again for two seconds must add no rows.
        grid.scrollToPosition(9);
        Host.run(2000);
        assertEquals(10, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(9));
    }

    @Test
    public void emptyOrFailedShowsNotFoundAndItemWithoutImagesIsLeftOut() throws Exception {
        ProductList earrings = list("4");
        // Category 4 has no products in the test backend.
        assertTrue(notFound(earrings));
        assertFalse(earrings.findViewById(R.id.marquee_txt).isShown());

        JsonElement bare = JsonParser.parseString("{category: 3, name: 'Bare Bangle', specification: '', description: '', images: []}");
        // A product with an empty images list is added for category 3 and must not show in its
        // grid. It is removed in finally, so other tests still see the usual catalogue.
        backend.products.add(bare);
        try {
            assertEquals(Arrays.asList("Plain Bangle", "Carved Kada"), Host.texts(list("3").findViewById(R.id.recyclerView)));
        } finally {
            backend.products.remove(bare);
        }
        // Empty ImageArry, specifiation and descrition extras must still open the details screen,
        // with no pager pages.
        Activity details = Host.start(new Intent(Host.app(), ProductDetails.class).putExtra("ImageArry", "").putExtra("specifiation", "").putExtra("descrition", ""));
        assertEquals(0, ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter().getCount());

        // The ring list is loaded before the backend stops, so it already holds its first page.
        RecyclerView rings = list("1").findViewById(R.id.recyclerView);
        backend.stop();
        try {
            assertTrue(notFound(list("1")));
            rings.scrollToPosition(4); // page 2 fails
            Host.run(1500);
        } finally {
            // The field is reassigned to the new backend so later tests and other helpers use it.
            backend = Backend.start();
        }
        // A one-element array gives the lambda a value it can change. to[0] ^= 4 alternates 0 and
        // 4, so the list scrolls back and forth and each scroll to 4 can ask again for the page
        // that failed.
        int[] to = {4};
        assertTrue(Host.until(() -> { // and is asked for again at a later scroll
            rings.scrollToPosition(to[0] ^= 4);
            return rings.getAdapter().getItemCount() == 6;
        }, 8000));
    }

    @Test
    public void prevStopsAtFirstAndNextAtLastPage() {
        Activity gallery = gallery();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        gallery.findViewById(R.id.prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            gallery.findViewById(R.id.next).performClick();
        }
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void gridSpacingWithEdges() {
        RecyclerView grid = list("0").findViewById(R.id.recyclerView);
        // ProductList's (10dp = 10 px, edges): left, top, right, bottom of the first three cells
        int[][] offsets = {{10, 10, 5, 10}, {5, 10, 10, 10}, {10, 0, 5, 10}};
        for (int i = 0; i < 3; i++) {
            Rect r = new Rect();
            // The grid's first item decoration fills r with the spacing it gives each cell.
            grid.getItemDecorationAt(0).getItemOffsets(r, grid.findViewHolderForAdapterPosition(i).itemView, grid, new RecyclerView.State());
            assertArrayEquals(offsets[i], new int[]{r.left, r.top, r.right, r.bottom});
        }
    }

    @Test
    public void coinAdapterGivesOneRowPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rows);
        // nCopies returns a fixed-size list, so it is wrapped in an ArrayList before it goes to
        // the adapter. All three rows share one CoinModel.
        rows.setAdapter(new BankDetailsAdapterBullion(activity, new ArrayList<>(Collections.nCopies(3, new CoinModel()))));
        // Gives the RecyclerView time to lay out its rows before they are counted.
        Host.run(100);
        assertEquals(3, rows.getChildCount());
        assertNotNull(rows.getChildAt(2).findViewById(R.id.tvSymbolName));
    }

    private static ProductList list(String category) {
        // Every list opens at page 1, and SC_ID picks the category; "0" is used for the full
        // catalogue.
        ProductList list = Host.start(new Intent(Host.app(), ProductList.class).putExtra("PageNo", "1").putExtra("SC_ID", category));
        until(() -> list.findViewById(R.id.layout_dialog).getVisibility() == View.GONE);
        // Once the loading dialog is gone, the extra 100 ms lets the grid lay out its first rows.
        Host.run(100);
        return list;
    }

    // PaserNew opened from a ProductDetails given three images.
    private static Activity gallery() {
        // ImageArry is passed as a JSON array string of the three image URLs.
        Activity details = Host.start(new Intent(Host.app(), ProductDetails.class)
                .putExtra("ImageArry", "[\"" + IMAGES + "1.png\",\"" + IMAGES + "2.png\",\"" + IMAGES + "3.png\"]")
                .putExtra("specifiation", "").putExtra("descrition", ""));
        details.findViewById(R.id.lay_zoom).performClick();
        until(() -> Host.current() instanceof PaserNew);
        return Host.current();
    }

    /**
     * Every wait in this class allows five seconds and fails the test on timeout.
     */
    private static void until(BooleanSupplier done) {
        assertTrue(Host.until(done, 5000));
    }

    private static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    private static boolean notFound(Activity list) {
        // Both the message and a hidden grid are required, so stale rows next to the message would
        // fail the check.
        return texts(list).contains("No products found") && !list.findViewById(R.id.recyclerView).isShown();
    }

    // Centre colour of the image loaded into view's ImageView id, 0 while none is.
    private static int pixel(View view, int id) {
        // view is null while the pager or strip child has not been created yet.
        Drawable d = view == null ? null : ((ImageView) view.findViewById(id)).getDrawable();
        // Anything that is not a BitmapDrawable, such as no image yet, gives 0, which never equals
        // GOLD or SILVER.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2) : 0;
    }

    // The gallery page of image, once loaded.
    private static TouchImageView page(Activity gallery, String image) {
        for (Fragment page : ((AppCompatActivity) gallery).getSupportFragmentManager().getFragments()) {
            // Pages are matched by the URL stored in their "image_source" argument, not by their
            // position in the pager.
            if (page.getView() != null && image.equals(page.getArguments().getString("image_source"))) {
                TouchImageView view = page.getView().findViewById(R.id.image);
                // Returning null until a bitmap is set lets callers keep polling.
                return view.getDrawable() instanceof BitmapDrawable ? view : null;
            }
        }
        return null;
    }

    /**
     * xy holds x,y pairs, one pair per pointer, for at most two pointers, since the ids are fixed
     * at 0 and 1.
     */
    private static void touch(View view, long time, int action, float... xy) {
        PointerCoords[] coords = new PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The down time is 0 and the event time is time; the meta state, device, edge flags,
        // source and flags are 0, and both precisions are 1.
        view.dispatchTouchEvent(obtain(0, time, action, coords.length, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }
}
