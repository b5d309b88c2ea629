/*
 * Shows bank account details in a ListView, one BankModel per row. Rows are reused through a
 * Holder kept in each view's tag. On every bind the bank logo is loaded by Picasso into the row's
 * ImageView, and five text fields are filled from the model.
 */
package com.ralmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.R;
import com.ralmevia.database.BankModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BankAdapter extends BaseAdapter {

    private ArrayList<BankModel> data;
    private LayoutInflater inflater;
    private Context context;

    public BankAdapter(Context context, ArrayList<BankModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BankModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            holder = new Holder();

            // Views are found once here; later binds of a recycled row take them from the tag
            // instead of searching the layout again.
            convertView = inflater.inflate(R.layout.bank_layout, null);

            holder.bank_logo = (ImageView) convertView.findViewById(R.id.bank_logo);
            holder.account_name = (TextView) convertView.findViewById(R.id.account_name);
            holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
            holder.acc_no = (TextView) convertView.findViewById(R.id.acc_no);
            holder.ifsc = (TextView) convertView.findViewById(R.id.ifsc);
            holder.branch_name = (TextView) convertView.findViewById(R.id.branch_name);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Picasso fetches the logo in the background and sets it when it arrives, while the texts
        // below are set at once.
        Picasso.with(context).load(data.get(position).getBankLogo()).into(holder.bank_logo);
        // Each value is prefixed with a colon and two spaces. Because this is string
        // concatenation, a null field is shown as ":  null" rather than left blank.
        holder.account_name.setText(":  " + getItem(position).getAccountName());
        holder.bank_name.setText(":  " + getItem(position).getBankName());
        holder.acc_no.setText(":  " + getItem(position).getAccountNo());
        holder.ifsc.setText(":  " + getItem(position).getIfsc());
        holder.branch_name.setText(":  " + getItem(position).getBranchName());

        return convertView;
    }

    private class Holder {
        TextView account_name;
        TextView bank_name;
        TextView acc_no;
        TextView ifsc;
        TextView branch_name;
        ImageView bank_logo;
    }
}
