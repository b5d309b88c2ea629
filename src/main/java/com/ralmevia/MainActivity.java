/*
 * Shows a drawer-and-tabs home screen: five tab screens in a TabHost, a side drawer, and a
 * collapsible jewellery category list fetched from a SOAP service. onCreate opens the local
 * database, loads cached contact numbers and marquee text from preferences into fields, builds the
 * tabs, picks the starting tab from the launching intent, and sets up slide animations between
 * tabs. The static setSelection works through static TabHost and button fields, so it depends on
 * onCreate having assigned them first. Tab buttons, the delivery number and the call dialog's
 * numbers share one onClick switch. A connectivity receiver registered in onCreate and removed in
 * onDestroy shows a banner when the device goes offline.
 */
package com.ralmevia;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralmevia.database.MyDatabase;
import com.ralmevia.modules.GetJevelarydatum;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.FabPref;
import com.ralmevia.utils.Fontcalist;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.MovableFloatingActionButton;
import com.ralmevia.utils.PreferenceUtils;
import com.ralmevia.utils.ScrollTextView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.aviran.cookiebar2.CookieBar;
import org.aviran.cookiebar2.OnActionClickListener;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends TabActivity so each tab's content is its own activity, launched from the Intent given to
 * its TabSpec; it also handles clicks for the buttons wired to it.
 */
public class MainActivity extends TabActivity implements View.OnClickListener {
    /**
     * Reused for every addTab call in initTabHost, so after that method runs it holds only the
     * last spec built.
     */
    public static TabHost.TabSpec spec;
    /**
     * Static so the static setSelection can reach them; they are null until onCreate assigns them.
     */
    public static FrameLayout firstButton, secondButton, thirdButton, fourthButton, fifthButton;
    public static TabHost tabHost;
    ImageView iv_test;
    /**
     * previousView and currentTab record the tab that was last shown, so the tab-change listener
     * can pick a slide direction and animate that view out.
     */
    View previousView = null;
    int currentTab = 0;
    /**
     * 0 means the category list is collapsed and 1 means it is expanded; only the lay_click_icon
     * listener flips it.
     */
    int visibility = 0;
    TextView tv_menu;
    /**
     * Cached copies of preference strings, filled by insertdetail; each defaults to an empty
     * string, never null, when its key is missing.
     */
    String MAR, BN1, BN2, BN3, BN4, BN5, BN6, BN7, BN8, BN9, BN10, DELIVERY, CENTRIX;
    LinearLayout lay_alert,lay_all,lay_jawel,lay_contact_us, lay_bank_details, lay_update, lay_liverate, lay_coin;
    RecyclerView rvGalleryView;
    LinearLayout diliver_lay, lay_click_icon;
    ScrollTextView marquee_txt;
    Fontcalist dilivery_no, centrix_no;
    DrawerLayout drawer_layout1;
    FabPref fp;
    PreferenceUtils utils;
    Context context;
    public static MovableFloatingActionButton fab1, fab2;
    /**
     * Filled once on the UI thread after the category fetch returns; the adapter receives this
     * same list object.
     */
    private List<GetJevelarydatum> gallaryCatagoryModelList;
    private Handler handler;
    Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=MainActivity.this;
        utils = new PreferenceUtils(context);
        registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The static handle has to be set before createAllTables, which works through it. A handle
        // from an earlier MainActivity is closed first.
        if (MyDatabase.mDatabase != null)
            MyDatabase.mDatabase.close();
        MyDatabase.mDatabase = openOrCreateDatabase("AMBICA_SPOT4.db", MODE_PRIVATE, null);
        MyDatabase.createAllTables();
        // The launcher badge and the stored BADGE count are both reset, so they agree at zero
        // whenever this screen is created.
        ShortcutBadger.removeCount(context);
        utils.setPrefrences(Constatnts.BADGE, 0);
        fp = new FabPref(context);
        marquee_txt=findViewById(R.id.marquee_txt);
        drawer_layout1 = (DrawerLayout) findViewById(R.id.drawer_layout1);
        lay_liverate = (LinearLayout) findViewById(R.id.lay_liverate);
        lay_coin = (LinearLayout) findViewById(R.id.lay_coin);
        lay_alert = (LinearLayout) findViewById(R.id.lay_alert);
        lay_update = (LinearLayout) findViewById(R.id.lay_update);
        lay_bank_details = (LinearLayout) findViewById(R.id.lay_bank_details);
        lay_contact_us = (LinearLayout) findViewById(R.id.lay_contact_us);
        // The drawer entries map to tab indexes in the order initTabHost adds them: 0 LiveRates, 1
        // Coins, 2 Updates, 3 BankDetails, 4 ContactUs.
        lay_liverate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout1.closeDrawers();
                setSelection(0);
            }
        });
        lay_coin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout1.closeDrawers();
                setSelection(1);
            }
        });
        // Unlike the other drawer entries, Alert is started as a separate activity rather than
        // shown as a tab.
        lay_alert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout1.closeDrawers();
                Intent intent = new Intent(MainActivity.this, Alert.class);
                startActivity(intent);
            }
        });
        lay_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout1.closeDrawers();
                setSelection(2);
            }
        });
        lay_bank_details.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout1.closeDrawers();
                setSelection(3);
            }
        });
        lay_contact_us.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout1.closeDrawers();
                setSelection(4);
            }
        });
        tv_menu = (TextView) findViewById(R.id.tv_menu);
        tv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenMenubar();
            }
        });
        lay_jawel=findViewById(R.id.lay_jawel);
        lay_click_icon=findViewById(R.id.lay_click_icon);
        iv_test=findViewById(R.id.iv_test);
        rvGalleryView=findViewById(R.id.rvGalleryView);
        // The category list starts collapsed, which matches the initial visibility value of 0.
        rvGalleryView.setVisibility(View.GONE);
        lay_all=findViewById(R.id.lay_all);
        lay_all.setVisibility(View.GONE);
        lay_jawel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout1.closeDrawers();
                // Opens the product list at page "1" with SC_ID "0"; rows in the category adapter
                // pass their own id in that extra instead.
                Intent intent = new Intent(MainActivity.this, ProductList.class);
                intent.putExtra("PageNo", "1");
                intent.putExtra("SC_ID", "0");
                startActivity(intent);
            }
        });
        lay_click_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the list and swaps the arrow icon to match. For example, the
                // first tap shows the list with the expand-less icon, and the next tap hides it
                // again.
                if(visibility==0){
                    rvGalleryView.setVisibility(View.VISIBLE);
                    iv_test.setBackgroundResource(R.drawable.ic_baseline_expand_less_24);
                    visibility=1;
                }else {
                    rvGalleryView.setVisibility(View.GONE);
                    iv_test.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    visibility=0;
                }
            }
        });
        gallaryCatagoryModelList = new ArrayList<>();
        // onCreate already runs on the UI thread, so this Runnable runs at once. The SOAP call
        // runs on a new Thread because it blocks on the network, and the parsed result is posted
        // back to the UI thread, where views may be changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses Constatnts.LINK as the namespace and this method name; no
                        // properties are added, so the request carries no parameters.
                        SoapObject obj = new SoapObject(Constatnts.LINK, "GetCategoriesJewelleryMobile");
                        try {
                            final String product_response = loadServiceString(obj, "GetCategoriesJewelleryMobile");
                            Log.e("CategoryandsubCate",product_response);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The response is a JSON array parsed into GetJevelarydatum
                                    // items. The TypeToken subclass keeps the List element type,
                                    // which erasure would otherwise lose.
                                    gallaryCatagoryModelList.addAll(new Gson().fromJson(product_response, new TypeToken<List<GetJevelarydatum>>() {
                                    }.getType()));
                                    CategoryListAdapter mAdapter = new CategoryListAdapter(gallaryCatagoryModelList,MainActivity.this);
                                    rvGalleryView.setAdapter(mAdapter);
                                    // A GridLayoutManager with a span count of 1 lays the
                                    // categories out as a single column.
                                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainActivity.this, 1);
                                    rvGalleryView.setLayoutManager(mLayoutManager);
                                    rvGalleryView.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                        } catch (IOException | XmlPullParserException e) {
                            Log.e("CategoryandsubCate",e+"");
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        diliver_lay = (LinearLayout) findViewById(R.id.diliver_lay);
        dilivery_no = (Fontcalist) findViewById(R.id.dilivery_no);
        // Only the delivery number is wired to onClick; centrix_no has no listener and is
        // display-only.
        dilivery_no.setOnClickListener(MainActivity.this);
        centrix_no = (Fontcalist) findViewById(R.id.centrix_no);
        fab1=findViewById(R.id.fab1);
        fab2=findViewById(R.id.fab2);
        // Must run after marquee_txt, diliver_lay, dilivery_no and centrix_no are looked up,
        // because it sets their visibility and text.
        insertdetail();
        // Must run before any setSelection call, which uses the tabHost field assigned there. The
        // five button fields below must also be set before the first selection.
        initTabHost();
        firstButton = (FrameLayout) findViewById(R.id.firstButton);
        firstButton.setOnClickListener(this);
        secondButton = (FrameLayout) findViewById(R.id.secondButton);
        secondButton.setOnClickListener(this);
        thirdButton = (FrameLayout) findViewById(R.id.thirdButton);
        thirdButton.setOnClickListener(this);
        fourthButton = (FrameLayout) findViewById(R.id.fourthButton);
        fourthButton.setOnClickListener(this);
        fifthButton = (FrameLayout) findViewById(R.id.fifthButton);
        fifthButton.setOnClickListener(this);
        // A "notification" extra of "0" opens tab 2 (Updates), any other value opens tab 1
        // (Coins), and a launch without the extra opens tab 0.
        if (getIntent().hasExtra("notification")) {
            if (getIntent().getStringExtra("notification").equals("0")) {
                setSelection(2);
            }else {
                setSelection(1);
            }
        } else {
            setSelection(0);
        }
        // These are taken after the first selection, so the first tab change animates out of the
        // tab shown at launch, in the direction its index gives.
        previousView = getTabHost().getCurrentView();
        currentTab = getTabHost().getCurrentTab();
        // Compares the new tab index with the one stored in currentTab. Moving from 1 to 3 slides
        // the new view in from the right and the old one out to the left, while 3 to 1 does the
        // reverse. A jump to the same index falls into the else branch.
        getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Animation inLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
                Animation inRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                Animation outLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
                Animation outRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
                View nextView = getTabHost().getCurrentView();
                if (getTabHost().getCurrentTab() > currentTab) {
                    nextView.setAnimation(inRight);
                    previousView.setAnimation(outLeft);
                } else {
                    nextView.setAnimation(inLeft);
                    previousView.setAnimation(outRight);
                }
                // These are updated after the animations are set, so the next change compares
                // against the tab that is now showing.
                currentTab = getTabHost().getCurrentTab();
                previousView = getTabHost().getCurrentView();
            }
        });
        // The two-step guide to fab1 and fab2 shows on every launch until it finishes once. Both
        // targets are non-cancelable, so finishing is the only path that stores the flag.
        if(utils.getPrefrence("showcase", false)==false){
            new TapTargetSequence(MainActivity.this).
                    targets(TapTarget.forView(fab1, "Touch TO Call", "Tab here to open list of deal desk no.")
                            .outerCircleColor(R.color.red)
                            .tintTarget(false)
                            .cancelable(false),
                            TapTarget.forView(fab2, "ALERT", "Tab here to set Alerts")
                                    .outerCircleColor(R.color.colorAccent_light)      // Specify a color for the outer circle
                                    .tintTarget(false)
                                    .cancelable(false)
                    ).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                    utils.setPrefrences("showcase",true);
                }
                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                }
                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                }
            }).start();
        }
        Log.e("TOKEN_ID", utils.getPrefrence(Constatnts.KEY_REGID,""));
    }
    /**
     * openDrawer throws if no drawer view has the START gravity; that is caught and printed, so a
     * tap on the menu then does nothing.
     */
    public void OpenMenubar() {
        try {
            drawer_layout1.openDrawer(Gravity.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * alert and callus have the public void name(View) form that layout onClick attributes call.
     */
    public void alert(View v){
        Intent intent=new Intent(this, Alert.class);
        startActivity(intent);
    }
    public void callus(View view){
        // A fresh dialog is inflated on each call. Its number views use this activity as their
        // listener, so a tap lands in the bn cases of onClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.PauseDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.callus, null);
        builder.setView(dialogView);
        LinearLayout book_layout1=(LinearLayout) dialogView.findViewById(R.id.book_layout1);
        LinearLayout book_layout2=(LinearLayout) dialogView.findViewById(R.id.book_layout2);
        TextView bn1=(TextView)dialogView.findViewById(R.id.bn1);
        TextView bn2=(TextView)dialogView.findViewById(R.id.bn2);
        TextView bn3=(TextView)dialogView.findViewById(R.id.bn3);
        TextView bn4=(TextView)dialogView.findViewById(R.id.bn4);
        TextView bn5=(TextView)dialogView.findViewById(R.id.bn5);
        TextView bn6=(TextView)dialogView.findViewById(R.id.bn6);
        TextView bn7=(TextView)dialogView.findViewById(R.id.bn7);
        TextView bn8=(TextView)dialogView.findViewById(R.id.bn8);
        TextView bn9=(TextView)dialogView.findViewById(R.id.bn9);
        TextView bn10=(TextView)dialogView.findViewById(R.id.bn10);
        bn1.setOnClickListener(this);
        bn2.setOnClickListener(this);
        bn3.setOnClickListener(this);
        bn4.setOnClickListener(this);
        bn5.setOnClickListener(this);
        bn6.setOnClickListener(this);
        bn7.setOnClickListener(this);
        bn8.setOnClickListener(this);
        bn9.setOnClickListener(this);
        bn10.setOnClickListener(this);
        // book_layout1 is hidden when all seven deal-desk numbers are empty; otherwise each empty
        // number is hidden on its own. For example, if only BN2 is set, the layout shows and only
        // bn2 is visible with that number.
        if (Functions.checkForEmpty(BN1) && Functions.checkForEmpty(BN2) &&
                Functions.checkForEmpty(BN3) && Functions.checkForEmpty(BN4) &&
                Functions.checkForEmpty(BN5) && Functions.checkForEmpty(BN6) &&
                Functions.checkForEmpty(BN7)) {
            book_layout1.setVisibility(View.GONE);
        } else {
            book_layout1.setVisibility(View.VISIBLE);
            if (Functions.checkForEmpty(BN1)) {
                bn1.setVisibility(View.GONE);
            } else {
                bn1.setVisibility(View.VISIBLE);
                bn1.setText(BN1);
            }
            if (Functions.checkForEmpty(BN2)) {
                bn2.setVisibility(View.GONE);
            } else {
                bn2.setVisibility(View.VISIBLE);
                bn2.setText(BN2);
            }
            if (Functions.checkForEmpty(BN3)) {
                bn3.setVisibility(View.GONE);
            } else {
                bn3.setVisibility(View.VISIBLE);
                bn3.setText(BN3);
            }
            if (Functions.checkForEmpty(BN4)) {
                bn4.setVisibility(View.GONE);
            } else {
                bn4.setVisibility(View.VISIBLE);
                bn4.setText(BN4);
            }
            if (Functions.checkForEmpty(BN5)) {
                bn5.setVisibility(View.GONE);
            } else {
                bn5.setVisibility(View.VISIBLE);
                bn5.setText(BN5);
            }
            if (Functions.checkForEmpty(BN6)) {
                bn6.setVisibility(View.GONE);
            } else {
                bn6.setVisibility(View.VISIBLE);
                bn6.setText(BN6);
            }
            if (Functions.checkForEmpty(BN7)) {
                bn7.setVisibility(View.GONE);
            } else {
                bn7.setVisibility(View.VISIBLE);
                bn7.setText(BN7);
            }
        }
        // The same rule applies to the second group: book_layout2 hides only when BN8, BN9 and
        // BN10 are all empty.
        if (Functions.checkForEmpty(BN8) && Functions.checkForEmpty(BN9) && Functions.checkForEmpty(BN10)) {
            book_layout2.setVisibility(View.GONE);
        } else {
            book_layout2.setVisibility(View.VISIBLE);
            if (Functions.checkForEmpty(BN8)) {
                bn8.setVisibility(View.GONE);
            } else {
                bn8.setVisibility(View.VISIBLE);
                bn8.setText(BN8);
            }
            if (Functions.checkForEmpty(BN9)) {
                bn9.setVisibility(View.GONE);
            } else {
                bn9.setVisibility(View.VISIBLE);
                bn9.setText(BN9);
            }
            if (Functions.checkForEmpty(BN10)) {
                bn10.setVisibility(View.GONE);
            } else {
                bn10.setVisibility(View.VISIBLE);
                bn10.setText(BN10);
            }
        }
        // The dialog stays open after a number is tapped, since onClick only places the call.
        builder.create().show();
    }
    /**
     * Reads preferences once per onCreate, so the fields and views reflect the values stored at
     * that moment, not later changes. Each empty value hides its view, and a section hides only
     * when all of its values are empty.
     */
    public void insertdetail() {
        MAR =utils.getPrefrence("Marquee","");
        BN1 = utils.getPrefrence("DealDeskNo1","");
        BN2 = utils.getPrefrence("DealDeskNo2","");
        BN3 = utils.getPrefrence("DealDeskNo3","");
        BN4 = utils.getPrefrence("DealDeskNo4","");
        BN5 = utils.getPrefrence("DealDeskNo5","");
        BN6 = utils.getPrefrence("DealDeskNo6","");
        BN7 = utils.getPrefrence("DealDeskNo7","");
        BN8 = utils.getPrefrence("Accountno1" ,"");
        BN9 = utils.getPrefrence("Accountno2","");
        BN10 = utils.getPrefrence("Accountno3","");
        DELIVERY =utils.getPrefrence("DeliveryNo","");
        CENTRIX =utils.getPrefrence("acCentrixNo","");
        if (Functions.checkForEmpty(MAR)) {
            marquee_txt.setVisibility(View.GONE);
        } else {
            marquee_txt.setVisibility(View.VISIBLE);
            marquee_txt.setText(MAR);
            // Scrolling starts only when there is marquee text; otherwise the view is gone.
            marquee_txt.startScroll();
        }
        if (Functions.checkForEmpty(DELIVERY) && Functions.checkForEmpty(CENTRIX)) {
            diliver_lay.setVisibility(View.GONE);
        } else {
            diliver_lay.setVisibility(View.VISIBLE);
            if (Functions.checkForEmpty(DELIVERY)) {
                dilivery_no.setVisibility(View.GONE);
            } else {
                dilivery_no.setVisibility(View.VISIBLE);
                dilivery_no.setText(DELIVERY);
            }
            if (Functions.checkForEmpty(CENTRIX)) {
                centrix_no.setVisibility(View.GONE);
            } else {
                centrix_no.setVisibility(View.VISIBLE);
                // The centrix number is shown with a label prefix, while the delivery number is
                // shown as stored, because onClick dials that stored string.
                centrix_no.setText("CENTRIX NO :"+CENTRIX);
            }
        }
    }
    /**
     * Calls clearAllTabs first so a rebuild does not append a second set of tabs. The tabs are
     * added in a fixed order that fixes indexes 0 to 4 for setSelection. Indicators are empty
     * because the custom FrameLayout buttons act as the tab bar.
     */
    private void initTabHost() {
        tabHost = getTabHost();
        tabHost.clearAllTabs();
        Intent intent = new Intent().setClass(this, LiveRates.class);
        spec = tabHost.newTabSpec("Liverate").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, Coins.class);
        spec = tabHost.newTabSpec("Updates").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, Updates.class);
        spec = tabHost.newTabSpec("Updates").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, BankDetails.class);
        spec = tabHost.newTabSpec("Bank").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, ContactUs.class);
        spec = tabHost.newTabSpec("Contact").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
    }
    /**
     * Selects the tab and marks only the matching button as selected. For pos 2, only thirdButton
     * is selected. A pos outside 0 to 4 leaves every button unselected, and TabHost ignores an
     * out-of-range index.
     */
    public static void setSelection(int pos) {
        tabHost.setCurrentTab(pos);
        firstButton.setSelected(pos == 0);
        secondButton.setSelected(pos == 1);
        thirdButton.setSelected(pos == 2);
        fourthButton.setSelected(pos == 3);
        fifthButton.setSelected(pos == 4);
    }
    @Override
    public void onClick(View v) {
        // Views are told apart by id; an id with no case here, such as centrix_no, does nothing
        // when clicked.
        switch (v.getId()) {
            case R.id.firstButton:
                setSelection(0);
                break;
            case R.id.secondButton:
                setSelection(1);
                break;
            case R.id.thirdButton:
                setSelection(2);
                break;
            case R.id.fourthButton:
                setSelection(3);
                break;
            case R.id.fifthButton:
                setSelection(4);
                break;
            case R.id.dilivery_no:
                // Dials the cached DELIVERY string read by insertdetail, not a fresh preference
                // value.
                Functions.call(context, DELIVERY);
                break;
            // bn1 to bn10 exist only inside the callus dialog, so these cases fire only while that
            // dialog is open.
            case R.id.bn1:
                Functions.call(context, BN1);
                break;
            case R.id.bn2:
                Functions.call(context, BN2);
                break;
            case R.id.bn3:
                Functions.call(context, BN3);
                break;
            case R.id.bn4:
                Functions.call(context, BN4);
                break;
            case R.id.bn5:
                Functions.call(context, BN5);
                break;
            case R.id.bn6:
                Functions.call(context, BN6);
                break;
            case R.id.bn7:
                Functions.call(context, BN7);
                break;
            case R.id.bn8:
                Functions.call(context, BN8);
                break;
            case R.id.bn9:
                Functions.call(context, BN9);
                break;
            case R.id.bn10:
                Functions.call(context, BN10);
                break;
        }
    }
    /*check Internet Connection */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @SuppressLint("ResourceType")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Functions.isOnline(context)) {
                // The banner stays for 10000 ms at the bottom of the screen. Its Dismiss action
                // runs an empty handler.
                CookieBar.Build(MainActivity.this)
                        .setBackgroundColor(R.color.colorPrimaryDark)
                        .setTitle("Oops..No Internet connection!")
                        .setDuration(10000)
                        .setLayoutGravity(Gravity.BOTTOM)
                        .setIcon(R.drawable.ic_no_internet)
                        .setMessage("Internet not available, Cross check your internet connectivity and try again..")
                        .setAction("Dismiss", new OnActionClickListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (mConnReceiver != null)
            unregisterReceiver(mConnReceiver);
    }
    /**
     * Wraps the request in a SOAP 1.1 envelope and sets dotNet for .NET-style encoding. It posts
     * to Constatnts.URL with SOAPAction LINK followed by methodName, for example LINK +
     * "GetCategoriesJewelleryMobile", and returns the response's string form. The call blocks, so
     * callers run it off the UI thread, and failures surface as IOException or
     * XmlPullParserException.
     */
    public static String loadServiceString(SoapObject response, String methodName) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope envelope = new
                SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(response);
        envelope.dotNet = true;
        HttpTransportSE transportSE = new HttpTransportSE(Constatnts.URL);
        String action = Constatnts.LINK + methodName;
        transportSE.call(action, envelope);
        return envelope.getResponse().toString();
    }
    /**
     * A non-static inner class, so row clicks can close this activity's drawer and start
     * activities from it.
     */
    public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {
        private List<GetJevelarydatum> gallaryCatagoryModelList;
        private Context context;
        private int lastPosition = -1;
        private List<Boolean> isclick = new ArrayList<Boolean>();
        public CategoryListAdapter(List<GetJevelarydatum> gallaryCatagoryModelList, Context context) {
            this.gallaryCatagoryModelList = gallaryCatagoryModelList;
            this.context = context;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jevelary, parent, false);
            return new MyViewHolder(itemView);
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // position is captured as final for the click handler. Tapping a title closes the
            // drawer and opens ProductList at page "1" for that row's category.
            holder.tvTitle.setText(gallaryCatagoryModelList.get(position).name);
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    drawer_layout1.closeDrawers();
                    Intent intent = new Intent(MainActivity.this, ProductList.class);
                    intent.putExtra("PageNo", "1");
                    // Appending "" turns the id into a string, the same form as the "0" SC_ID sent
                    // from lay_jawel.
                    intent.putExtra("SC_ID", gallaryCatagoryModelList.get(position).id+"");
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            // The count follows the shared list, which is filled before this adapter is created.
            return gallaryCatagoryModelList.size();
        }
        /**
         * Looks up the row's views once when the row is inflated, so binding only sets text and a
         * listener.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            ImageView iv_test;
            public MyViewHolder(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                iv_test=(ImageView) view.findViewById(R.id.iv_test);
            }
        }
    }
}
