/*
 * RecyclerView adapter that inflates one coinlay row per CoinModel in its list. Binding puts no
 * model data into the rows, so each row shows the layout as inflated. refill copies new items into
 * the list the adapter already holds and then redraws.
 */
package com.ralmevia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.R;
import com.ralmevia.modules.CoinModel;

import java.util.ArrayList;

public class BankDetailsAdapterBullion extends RecyclerView.Adapter<BankDetailsAdapterBullion.Holder>{

    private Context context;
    private ArrayList<CoinModel> arrayList;

    public BankDetailsAdapterBullion(Context context, ArrayList<CoinModel> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        // Logs the whole list at error level through its toString when the adapter is created.
        Log.e("arrayList",""+arrayList);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null parent means the layout parameters of the XML root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.coinlay,null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {

    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    class Holder extends RecyclerView.ViewHolder
    {

        private Holder(View itemView)
        {
            super(itemView);
        }
    }

    public CoinModel getItem(int position) {
        return arrayList.get(position);
    }

    public void refill(ArrayList<CoinModel> arrayList) {

        // The adapter keeps the list it was constructed with and changes it in place, so the
        // caller's original list is emptied and refilled too.
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }
}
