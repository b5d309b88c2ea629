/*
 * Shows live coin rates in a RecyclerView, one row per GeneralPremiumBean, with the coin name and
 * its ask value. Each bind compares the new ask with the text still shown in the row's value cell.
 * The cell gets a red background when the ask dropped and green when it rose, and no background
 * when it is unchanged or there is nothing to compare. Since getItemViewType returns the position,
 * a holder is reused only for the same position, so the shown text is that item's previous ask.
 * refillData swaps in a fresh list and rebinds every row.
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

public class MainRateAdapter extends RecyclerView.Adapter<MainRateAdapter.LiveRateViewHolder> {

    private List<CoinMdel.GeneralPremiumBean> symbolModelsList;

    private Context context;

    private int red;
    private int green;
    private int white;
    private int black;

    public MainRateAdapter(List<CoinMdel.GeneralPremiumBean> symbolModelsList, Context context) {

        this.symbolModelsList = symbolModelsList;
        this.context = context;
        // The colours are resolved once from resources; white is the one applied on each bind, as
        // the value's text colour.
        red = ContextCompat.getColor(context, R.color.red);
        green = ContextCompat.getColor(context, R.color.green);
        white = ContextCompat.getColor(context, R.color.white);
        black = ContextCompat.getColor(context, R.color.black);

    }

    @NonNull
    @Override
    public LiveRateViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coinlay, viewGroup, false);
        return new LiveRateViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull final LiveRateViewHolder liveRateViewHolder, int i)
    {
        // Any exception while binding, such as an ask that is neither "--" nor a number, is
        // printed, and the cell keeps whatever it showed at that point.
        try {

            CoinMdel.GeneralPremiumBean symbolModel = symbolModelsList.get(i);

            liveRateViewHolder.tvSymbolName.setText(symbolModel.getCoinsName());

            if (symbolModel.getAsk().equalsIgnoreCase("--"))
            {
                // "--" means no rate: it is shown as is, with the highlight cleared, and it is
                // never parsed.
                liveRateViewHolder.tvSellValue.setBackgroundResource(0);
                liveRateViewHolder.tvSellValue.setText(symbolModel.getAsk());
                liveRateViewHolder.tvSellValue.setTextColor(white);
            }
            else
            {

                if (liveRateViewHolder.tvSellValue.getText().toString().equalsIgnoreCase("--") || TextUtils.isEmpty(liveRateViewHolder.tvSellValue.getText()))
                {

                        // On a first bind, or after a "--", the cell holds no earlier number, so
                        // the value is shown plain without comparing.
                        liveRateViewHolder.tvSellValue.setText(symbolModel.getAsk());
                        liveRateViewHolder.tvSellValue.setTextColor(white);
                        liveRateViewHolder.tvSellValue.setBackgroundResource(0);
                }

                else if (Double.parseDouble(symbolModel.getAsk()) != Double.parseDouble(liveRateViewHolder.tvSellValue.getText().toString()))
                {

                    // highlight red when the rate fell, green when it rose
                    liveRateViewHolder.tvSellValue.setBackgroundResource((Double.parseDouble(symbolModel.getAsk()) < Double.parseDouble(liveRateViewHolder.tvSellValue.getText().toString())) ? R.drawable.liverate_red : R.drawable.liverate_green);

                    // The text is replaced only after the background is chosen, because the
                    // comparison reads the old text. E.g. shown "1850.5", new "1849" gives red,
                    // while new "1851" gives green.
                    liveRateViewHolder.tvSellValue.setText(symbolModel.getAsk());
                    liveRateViewHolder.tvSellValue.setTextColor(white);

                } else
                    {
                    // Values that parse to the same number, e.g. "1850" and "1850.0", clear any
                    // earlier highlight, so a colour lasts only one update.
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
     * The list reference is replaced and every row is rebound, which is what triggers the
     * comparison against the values now on screen.
     */
    public void refillData(List<CoinMdel.GeneralPremiumBean> symbolModelsList) {
        this.symbolModelsList = symbolModelsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return symbolModelsList == null ? 0 : symbolModelsList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A view type per position keeps each holder tied to one item, which is why the previous
        // value can be read back from the view.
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
