/*
 * Shows coin rates in a RecyclerView using the coinlay2 row layout, one row per
 * GeneralPremiumBean, with the name and the ask value. On each bind the new ask is compared with
 * the number still displayed in that row's value cell. A fall gives a red background drawable, a
 * rise gives green, and an unchanged or non-comparable value clears the background. Because
 * getItemViewType returns the position, each holder stays tied to a single item, so the displayed
 * text is that item's last ask. refillData replaces the list and rebinds all rows.
 */
package com.ralmevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.R;
import com.ralmevia.modules.CoinMdel;

import java.util.List;

public class MainRateAdapterSilver extends RecyclerView.Adapter<MainRateAdapterSilver.LiveRateViewHolder> {

    private List<CoinMdel.GeneralPremiumBean> symbolModelsList;

    private Context context;

    private int red;
    private int green;
    private int white;
    private int black;

    public MainRateAdapterSilver(List<CoinMdel.GeneralPremiumBean> symbolModelsList, Context context) {

        this.symbolModelsList = symbolModelsList;
        this.context = context;
        // The colours are looked up once; white is set as the value's text colour on each bind.
        red = ContextCompat.getColor(context, R.color.red);
        green = ContextCompat.getColor(context, R.color.green);
        white = ContextCompat.getColor(context, R.color.white);
        black = ContextCompat.getColor(context, R.color.black);

    }

    @NonNull
    @Override
    public LiveRateViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coinlay2, viewGroup, false);
        return new LiveRateViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull final LiveRateViewHolder liveRateViewHolder, int i) {
        // A parse failure or any other exception is only printed, so the bind stops and the cell
        // keeps its state up to that point.
        try {

            CoinMdel.GeneralPremiumBean symbolModel = symbolModelsList.get(i);

            liveRateViewHolder.tvSymbolName.setText(symbolModel.getCoinsName());


            if (symbolModel.getAsk().equalsIgnoreCase("--")) {
                // An incoming "--" is shown without a highlight and is never parsed as a number.
                liveRateViewHolder.tvSellValue.setBackgroundResource(0);
                liveRateViewHolder.tvSellValue.setText(symbolModel.getAsk());
                liveRateViewHolder.tvSellValue.setTextColor(white);
            } else {

                if (liveRateViewHolder.tvSellValue.getText().toString().equalsIgnoreCase("--") || TextUtils.isEmpty(liveRateViewHolder.tvSellValue.getText())) {

                    // With no earlier number on screen, on a first bind or after "--", nothing can
                    // be compared, so the value is shown plain.
                    liveRateViewHolder.tvSellValue.setText(symbolModel.getAsk());
                    liveRateViewHolder.tvSellValue.setTextColor(white);
                    liveRateViewHolder.tvSellValue.setBackgroundResource(0);
                } else if (Double.parseDouble(symbolModel.getAsk()) != Double.parseDouble(liveRateViewHolder.tvSellValue.getText().toString())) {

                    // highlight red when the rate fell, green when it rose
                    liveRateViewHolder.tvSellValue.setBackgroundResource((Double.parseDouble(symbolModel.getAsk()) < Double.parseDouble(liveRateViewHolder.tvSellValue.getText().toString())) ? R.drawable.liverate_red : R.drawable.liverate_green);

                    // The old text is overwritten only after the colour is chosen. E.g. shown
                    // "24.10", new "24.05" gives red, while new "24.20" gives green.
                    liveRateViewHolder.tvSellValue.setText(symbolModel.getAsk());
                    liveRateViewHolder.tvSellValue.setTextColor(white);
                } else {
                    // Equal numbers, even when written differently like "24" and "24.0", clear the
                    // highlight, so a colour lasts one update.
                    liveRateViewHolder.tvSellValue.setText(symbolModel.getAsk());
                    liveRateViewHolder.tvSellValue.setTextColor(white);
                    liveRateViewHolder.tvSellValue.setBackgroundResource(0);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The new list replaces the old reference, and notifyDataSetChanged rebinds every row against
     * the values now displayed.
     */
    public void refillData(List<CoinMdel.GeneralPremiumBean> symbolModelsList) {
        this.symbolModelsList = symbolModelsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of failing.
        return symbolModelsList == null ? 0 : symbolModelsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for another item, and
        // binding can read the previous value from the view.
        return position;
    }


    class LiveRateViewHolder extends RecyclerView.ViewHolder {

        TextView tvSymbolName;
        TextView tvSellValue;

        LiveRateViewHolder(View itemView) {
            super(itemView);

            tvSymbolName = (TextView) itemView.findViewById(R.id.tvSymbolName);
            tvSellValue = (TextView) itemView.findViewById(R.id.tvSellValue);

        }
    }

}
