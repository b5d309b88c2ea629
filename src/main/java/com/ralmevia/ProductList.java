/*
 * Lists the products of one category in a two-column grid, page by page, from a SOAP service.
 * onCreate sets up the grid and adapter, shows the saved marquee text, and requests page 1 through
 * doApiCallFiest. It also attaches a PaginationListener whose loadMoreItems raises currentPage and
 * calls doApiCall. Both request methods call loadServiceString on a new thread, then return to the
 * UI thread and, 800 ms later, parse the JSON reply into PostItems, append them and manage the
 * adapter's loading row. The listener and these callbacks share currentPage, isLoading, isLastPage
 * and totalPage, and product_response carries each reply from the worker thread to the UI thread.
 */
package com.ralmevia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmevia.adapter.GridSpacingItemDecoration;
import com.ralmevia.adapter.PaginationListener;
import com.ralmevia.adapter.PostItem;
import com.ralmevia.adapter.PostRecyclerAdapter;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;
import com.ralmevia.utils.ScrollTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ProductList extends AppCompatActivity {

    Animation animFadein;

    String product_response="";
    String SC_ID="";
    /**
     * Only read for logging; the page sent to the service is currentPage.
     */
    String PageNo="";
    PreferenceUtils utils;
    ScrollTextView marquee_txt;

    private static final String TAG = "MainActivity";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Context context;

    private PostRecyclerAdapter adapter;

    /**
     * 1-based page sent as pageNO; loadMoreItems raises it before each further request, and a
     * failed later request lowers it again.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Upper page bound: after page 500 no loading row is added, and doApiCall sets it to 0 on an
     * empty reply to stop paging.
     */
    private int totalPage =500;
    private boolean isLoading = false;
    int itemCount = 0;

    LinearLayout lay_back;

    TextView tv_not_visible;

    RecyclerView rvGalleryView;

    LinearLayout layout_dialog;

    LinearLayout product_lay_out;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_new);
        // Must run after setContentView so that the bound field mRecyclerView is filled before it
        // is used below.
        ButterKnife.bind(this);
        layout_dialog= (LinearLayout) findViewById (R.id.layout_dialog);

        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Two columns with 10 dp spacing converted to pixels; the column count matches the
        // GridLayoutManager span.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PostRecyclerAdapter(new ArrayList<PostItem>(), this);
        mRecyclerView.setAdapter(adapter);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_not_visible = (TextView) findViewById(R.id.tv_not_visible);
        PageNo = getIntent().getStringExtra("PageNo");
        SC_ID = getIntent().getStringExtra("SC_ID");


        utils=new PreferenceUtils(this);
        String Marquee=utils.getPrefrence("Marquee", "");

        marquee_txt= (ScrollTextView)findViewById(R.id.marquee_txt);

        // A blank saved marquee hides the scrolling strip; otherwise the strip shows and scrolls
        // the text.
        if (Functions.checkForEmpty(Marquee))
        {

            marquee_txt.setVisibility(View.GONE);

        }
        else
        {
            marquee_txt.setVisibility(View.VISIBLE);
            marquee_txt.setText(Marquee);
            marquee_txt.startScroll();
        }


        Log.e("C_ID", PageNo);
        Log.e("SC_ID", SC_ID);
        // The request runs on its own thread and its results are posted back to the UI thread, so
        // they can only arrive after onCreate returns. Making the overlay visible on the next line
        // therefore still happens before the callback hides it.
        doApiCallFiest(currentPage);
        layout_dialog.setVisibility(View.VISIBLE);
        mRecyclerView.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Raising the page and setting isLoading before the call marks this page as in
                // flight until the callback clears the flag.
                currentPage++;
                isLoading = true;
                doApiCall(currentPage);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        rvGalleryView=(RecyclerView)findViewById(R.id.rvGalleryView);

    }


    /**
     * Converts density-independent pixels to rounded pixels for the current screen, e.g. 10 dp
     * gives 20 px at density 2.0 and 15 px at density 1.5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Loads the first page. Unlike doApiCall, it toggles the empty-message view and treats a
     * network or SOAP failure as an empty list.
     */
    private void doApiCallFiest(final int pageNo) {
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {

                SoapObject request = new SoapObject(Constatnts.LINK, "GetGallleryByCategoryMobile");
                 request.addProperty("pageNO", pageNo);
                request.addProperty("C_ID", SC_ID);
                try {

                    // Blocking network call, which is why this runs on a worker thread rather than
                    // the UI thread.
                    product_response = loadServiceString(request, "GetGallleryByCategoryMobile");


                    Log.e("CategoryDetailsnew",product_response);


                    final List<PostItem> posts = new ArrayList<>();
                    // Adapter and views may only be touched on the UI thread; the Handler made
                    // here is bound to the main looper, so the delayed parse also runs there.
                    ProductList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Each element must be an object with name, specification,
                                        // description and an imagesmall array. The catch sits
                                        // outside the loop, so a bad element ends parsing and only
                                        // the items before it are shown.
                                        JSONArray jArray=new JSONArray(product_response);

                                        for (int i=0;i<jArray.length();i++) {
                                            itemCount++;

                                            PostItem postItem = new PostItem();
                                            JSONObject  jobject= (JSONObject) jArray.get(i);
                                            String  mrp=jobject.getString("name");
                                            String  specification=jobject.getString("specification");
                                            String  description=jobject.getString("description");
                                            // Read twice: as text, which for an array value gives
                                            // its JSON and is stored whole on the item, and as an
                                            // array for the thumbnail; e.g. ["a.jpg","b.jpg"]
                                            // gives thumbnail a.jpg. An empty array makes
                                            // getString(0) throw.
                                            String  imagesmall=jobject.getString("imagesmall");

                                            JSONArray jsonArray = jobject.getJSONArray("imagesmall");
                                            Log.e("jsonArray", ""+jsonArray);


                                            String thumbnail = jsonArray.getString(0);

                                            postItem.setmrp(mrp);
                                            postItem.setimage(thumbnail);
                                            postItem.setspecification(specification);
                                            postItem.setdescription(description);
                                            postItem.setImagearry(imagesmall);
                                            posts.add(postItem);
                                        }
                                        }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    layout_dialog.setVisibility(View.GONE);
                                    // Page 1 has no loading row yet, so only later pages remove
                                    // one before appending.
                                    if (currentPage != 1) adapter.removeLoading();
                                    adapter.addItems(posts);

                                    // check weather is last page or not
                                    if (currentPage < totalPage) {
                                        adapter.addLoading();
                                    } else {
                                        isLastPage = true;
                                    }
                                    // Cleared only after the items and footer are in place, so the
                                    // listener cannot request the next page mid-update.
                                    isLoading = false;


                                    // Only the exact reply text [] shows the no-products message
                                    // and hides the grid; any other reply, even one that failed to
                                    // parse, shows the grid.
                                    if(product_response.equals("[]"))
                                    {
                                      tv_not_visible.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        tv_not_visible.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    }



                                }
                            }, 800);
                        }
                    });



                } catch (IOException | XmlPullParserException e) {


                    // On a network or SOAP failure the first page is treated as empty: the overlay
                    // is hidden and the message shown.
                    ProductList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            layout_dialog.setVisibility(View.GONE);
                            tv_not_visible.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    });
                    e.printStackTrace();
                }
            }
        });request.start();

    }

    /**
     * Loads a later page for the scroll listener with the same request and parsing as
     * doApiCallFiest. It differs in stopping paging on an empty reply and rolling back currentPage
     * on failure.
     */
    private void doApiCall(final int pageNo) {
        Log.e("pagemo===", ""+pageNo);
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {

                SoapObject request = new SoapObject(Constatnts.LINK, "GetGallleryByCategoryMobile");
                request.addProperty("pageNO", pageNo);
                request.addProperty("C_ID", SC_ID);

                try {
                    product_response = loadServiceString(request, "GetGallleryByCategoryMobile");

                    // Setting totalPage to 0 makes currentPage < totalPage false in the callback.
                    // For example, an empty page 7 removes the loading row, adds nothing and sets
                    // isLastPage, which ends paging.
                    if (product_response.equals("[]")){

                        totalPage =0;
                        Log.e("lastPage", product_response);
                    }

                    final List<PostItem> posts = new ArrayList<>();
                    ProductList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        JSONArray jArray=new JSONArray(product_response);

                                        for (int i=0;i<jArray.length();i++) {
                                            itemCount++;

                                            PostItem postItem = new PostItem();
                                            JSONObject  jobject= (JSONObject) jArray.get(i);
                                            String  mrp=jobject.getString("name");
                                            String  specification=jobject.getString("specification");
                                            String  description=jobject.getString("description");
                                            String  imagesmall=jobject.getString("imagesmall");

                                            JSONArray jsonArray = jobject.getJSONArray("imagesmall");
                                            Log.e("jsonArray", ""+jsonArray);


                                            String thumbnail = jsonArray.getString(0);

                                            postItem.setmrp(mrp);
                                            postItem.setimage(thumbnail);
                                            postItem.setspecification(specification);
                                            postItem.setdescription(description);
                                            postItem.setImagearry(imagesmall);
                                            posts.add(postItem);
                                        }

                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    layout_dialog.setVisibility(View.GONE);
                                    // Here currentPage is normally at least 2, so the loading row
                                    // added after the previous page is removed before the new
                                    // items go in.
                                    if (currentPage != 1) adapter.removeLoading();
                                    adapter.addItems(posts);

                                    // check weather is last page or not
                                    if (currentPage < totalPage) {
                                        adapter.addLoading();
                                    } else {
                                        isLastPage = true;
                                    }
                                    isLoading = false;
                                }
                            }, 800);
                        }
                    });



                } catch (IOException | XmlPullParserException e) {
                    // The page is asked for again when the loading row is next scrolled to.
                    ProductList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Undoes the increment from loadMoreItems, e.g. a failed page 3 sets
                            // it back to 2, so the next loadMoreItems asks for 3 again.
                            currentPage--;
                            isLoading = false;
                        }
                    });
                    e.printStackTrace();
                }
            }
        });request.start();
    }

    /**
     * Sends request as a SOAP 1.1 call to Constatnts.URL with SOAPAction LINK plus actionName and
     * returns the response's text. It blocks, so callers run it off the UI thread.
     */
    public static String loadServiceString(SoapObject request, String actionName)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);
        // Switches ksoap2 to its .NET-compatible encoding of the request parameters.
        envelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE(
                Constatnts.URL);
        transport.call(Constatnts.LINK + actionName, envelope);

        // getResponse gives the body's result value, and toString turns it into the raw text that
        // callers parse as JSON.
        return envelope.getResponse().toString();

    }

}
