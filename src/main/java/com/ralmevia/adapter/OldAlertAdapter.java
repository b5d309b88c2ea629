package com.ralmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmevia.R;
import com.ralmevia.database.AlertModel;

import java.util.ArrayList;

/**
 * List adapter for old alerts (executed or deleted): each row shows the alert as AlertAdapter does,
 * without a delete icon, plus how and when it ended.
 */
public class OldAlertAdapter extends BaseAdapter {

    private ArrayList<AlertModel> data;
    private LayoutInflater inflater;
    private Context context;

    public OldAlertAdapter(Context context, ArrayList<AlertModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AlertModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();

            convertView = inflater.inflate(R.layout.item_old_alert, null);

            holder.product = (TextView) convertView.findViewById(R.id.old_alert_product);
            holder.value_main = (TextView) convertView.findViewById(R.id.old_alert_price);
            holder.value = (TextView) convertView.findViewById(R.id.old_alert_type);
            holder.date_time = (TextView) convertView.findViewById(R.id.old_alert_created);
            holder.executed = (TextView) convertView.findViewById(R.id.old_alert_executed);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AlertModel alert = getItem(position);
        holder.product.setText(alert.getProductName());
        holder.value_main.setText(alert.getAlertPrize());
        holder.value.setText(alert.getAlertType() + " " + alert.getCurrentPrize());
        holder.date_time.setText(alert.getCreatedDate());
        holder.executed.setText(alert.getExicutionType() + " " + alert.getExicutedDate());

        return convertView;
    }

    class Holder {
        TextView product;
        TextView value_main;
        TextView value;
        TextView date_time;
        TextView executed;
    }
}
