/*
 * Shows tradable products in a RecyclerView, one row per GeneralPremiumBean, with symbol,
 * description, bid, ask and a stock image. Each bind first reads three stored preferences that
 * decide whether the buy, sell and stock frames are visible. Bid and ask cells are then compared
 * with the number they still display. A drop gives a red background colour, a rise gives green,
 * and anything else is transparent. getItemViewType returns the position, so each holder stays
 * with one item and the displayed text is that item's previous value. refreshData replaces the
 * list and rebinds all rows.
 */
package com.ralmevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.R;
import com.ralmevia.modules.NewSymbolDetails;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.PreferenceUtils;

import java.util.ArrayList;

public class MainSymbolRecycleAdapter extends RecyclerView.Adapter<MainSymbolRecycleAdapter.LiveRateViewHolder> {

    private ArrayList<NewSymbolDetails.DataBean.GeneralPremiumBean> mainProductList;
    private Context context;
    private int red;
    private int green;
    private int white;
    private int black;
    private PreferenceUtils sessionManager;

    public MainSymbolRecycleAdapter(ArrayList<NewSymbolDetails.DataBean.GeneralPremiumBean> mainProductList, Context context)
    {
        this.context = context;
        this.mainProductList = mainProductList;
        // The preferences object is created once but read on every bind, so a changed visibility
        // setting shows after the next refresh.
        sessionManager = new PreferenceUtils(context);
        white = ContextCompat.getColor(context, R.color.white);
        black = ContextCompat.getColor(context, R.color.black);
        green = ContextCompat.getColor(context, R.color.green);
        // Only green and red are used as highlight colours; white and black are resolved too.
        red = ContextCompat.getColor(context, R.color.red);
    }

    @NonNull
    @Override
    public LiveRateViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_item, viewGroup, false);
        return new LiveRateViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final LiveRateViewHolder liveRateViewHolder, int i)
    {
        try
        {
            // A flag shows its frame only when it equals "true" in any letter case; a missing
            // setting falls back to "", which hides the frame.
            String isbuyview = sessionManager.getPrefrence(Constatnts.IS_VISIBLE_BUY,"");
            String issellview = sessionManager.getPrefrence(Constatnts.IS_VISIBLE_SELL,"");
            String isstockview = sessionManager.getPrefrence(Constatnts.IS_VISIBLE_STOCK,"");

            liveRateViewHolder.f1.setVisibility(isbuyview.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            liveRateViewHolder.f2.setVisibility(issellview.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            liveRateViewHolder.f3.setVisibility(isstockview.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);

            NewSymbolDetails.DataBean.GeneralPremiumBean mainProduct = mainProductList.get(i);

            // A null entry leaves the row's texts, colours and stock image as they were; only the
            // visibility flags above are applied.
            if (mainProduct != null)
            {

                liveRateViewHolder.product.setText(mainProduct.getSymbol());
                liveRateViewHolder.tvProductDescription.setText(mainProduct.getDescription());

                // The previous bid is read back from the TextView. An empty or "--" cell has
                // nothing to compare against, and an incoming "--" (no rate) is never parsed, as in
                // the rate adapters, so no colour is set.
                if ("--".equalsIgnoreCase(mainProduct.getBid()) || liveRateViewHolder.buy.getText().toString().equalsIgnoreCase("--") || TextUtils.isEmpty(liveRateViewHolder.buy.getText()))
                {
                    // The backgrounds here are plain colours, so clearing sets transparent instead
                    // of removing a drawable resource.
                    liveRateViewHolder.buy.setBackgroundColor(Color.TRANSPARENT);
                    liveRateViewHolder.buy.setText(mainProduct.getBid());

                }
                else if (Double.parseDouble(mainProduct.getBid()) != Double.parseDouble(liveRateViewHolder.buy.getText().toString())) {

                    // The bid text is set after the colour is chosen, because the comparison reads
                    // the old text. E.g. shown "62000", new "61950" gives red, while new "62100"
                    // gives green.
                    liveRateViewHolder.buy.setBackgroundColor((Double.parseDouble(mainProduct.getBid()) < Double.parseDouble(liveRateViewHolder.buy.getText().toString())) ? red : green);
                    liveRateViewHolder.buy.setText(mainProduct.getBid());

                } else {
                    // Equal bids, even written differently like "62000" and "62000.0", clear the
                    // colour, so a highlight lasts one refresh.
                    liveRateViewHolder.buy.setText(mainProduct.getBid());
                    liveRateViewHolder.buy.setBackgroundColor(Color.TRANSPARENT);
                }


                if ("--".equalsIgnoreCase(mainProduct.getAsk()) || liveRateViewHolder.sell.getText().toString().equalsIgnoreCase("--") || TextUtils.isEmpty(liveRateViewHolder.sell.getText()))
                {
                    liveRateViewHolder.sell.setBackgroundColor(Color.TRANSPARENT);
                    liveRateViewHolder.sell.setText(mainProduct.getAsk());

                }
                else if (Double.parseDouble(mainProduct.getAsk()) != Double.parseDouble(liveRateViewHolder.sell.getText().toString()))
                {

                    // The ask follows the same rule as the bid. E.g. shown "62050", new "62080"
                    // gives green.
                    liveRateViewHolder.sell.setBackgroundColor((Double.parseDouble(mainProduct.getAsk()) < Double.parseDouble(liveRateViewHolder.sell.getText().toString())) ? red : green);
                    liveRateViewHolder.sell.setText(mainProduct.getAsk());

                }

                else
                {
                    // An unchanged ask clears any earlier highlight.
                    liveRateViewHolder.sell.setBackgroundColor(Color.TRANSPARENT);
                    liveRateViewHolder.sell.setText(mainProduct.getAsk());

                }


                // Only the exact string "1" shows the yes image; any other value, such as "0" or
                // "", shows the no image.
                if (mainProduct.getStock().equals("1"))
                    liveRateViewHolder.stock.setImageResource(R.drawable.yes);
                else
                    liveRateViewHolder.stock.setImageResource(R.drawable.no);
            }
        }
        catch (NumberFormatException e)
        {
            // Only number parsing errors are caught. A failed parse stops the bind midway, so the
            // cells after it, such as sell and stock, keep their earlier state.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount()
    {
        // The count comes straight from the list, so the list must not be null.
        return mainProductList.size();
    }

    public void refreshData(ArrayList<NewSymbolDetails.DataBean.GeneralPremiumBean> mainProductList) {

        try {
            // The list reference is replaced and all rows are rebound against the values they
            // currently display.
            this.mainProductList = mainProductList;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position stops RecyclerView from reusing a holder for another
        // item, which keeps the previous bid and ask comparisons per product.
        return position;
    }


    class LiveRateViewHolder extends RecyclerView.ViewHolder {

        TextView product;
        TextView tvProductDescription;
        TextView buy;
        TextView sell;
        ImageView stock;
        FrameLayout f1,f2,f3;

        LiveRateViewHolder(View itemView) {
            super(itemView);

            // f1, f2 and f3 are the frames shown or hidden by the buy, sell and stock flags in
            // that order.
            f1 = (FrameLayout) itemView.findViewById(R.id.f1);
            f2 = (FrameLayout) itemView.findViewById(R.id.f2);
            f3 = (FrameLayout) itemView.findViewById(R.id.f3);
            product = (TextView) itemView.findViewById(R.id.product);
            tvProductDescription = (TextView) itemView.findViewById(R.id.tvProductDescription);
            buy = (TextView) itemView.findViewById(R.id.buy);
            sell = (TextView) itemView.findViewById(R.id.sell);
            stock = (ImageView) itemView.findViewById(R.id.stock);
        }
    }

}
