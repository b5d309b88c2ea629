/*
 * Lists saved price alerts in a ListView, one row per AlertModel, drawn in a font loaded from the
 * CALIST.TTF asset. Rows are reused through a Holder kept in each view's tag, so views are looked
 * up and the font is applied only when a row is first inflated. Each row's delete icon opens a
 * YES/NO dialog, and YES passes that row's alert id to the hosting Alert screen. That screen must
 * be the Context the adapter was built with. refill swaps in a new list and invalidates the list
 * view.
 */
package com.ralmevia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.Alert;
import com.ralmevia.R;
import com.ralmevia.database.AlertModel;

import java.util.ArrayList;

public class AlertAdapter extends BaseAdapter {


    Typeface typeface;
    private ArrayList<AlertModel> data;
    private LayoutInflater inflater;
    private Context context;

    public AlertAdapter(Context context, ArrayList<AlertModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);

        // The font is created once here and shared by every row, so getView never reloads the
        // asset.
        typeface = Typeface.createFromAsset(context.getAssets(), "CALIST.TTF");
    }

    public void refill(ArrayList<AlertModel> data)
    {
        this.data = data;
        // Only the list reference is replaced, not copied, and observers are told the old data is
        // no longer valid.
        notifyDataSetInvalidated();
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
        // The row index is used as the id, so an id only identifies a row within the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();

            // The font is set only in this branch; a recycled row already carries it from when it
            // was first inflated.
            convertView = inflater.inflate(R.layout.alert_item, null);

            holder.product = (TextView) convertView.findViewById(R.id.product);
            holder.product.setTypeface(typeface);
            holder.value_main = (TextView) convertView.findViewById(R.id.value_main);
            holder.value_main.setTypeface(typeface);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.value.setTypeface(typeface);
            holder.date_time = (TextView) convertView.findViewById(R.id.date_time);
            holder.date_time.setTypeface(typeface);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        holder.product.setText(getItem(position).getProductName());
        holder.value_main.setText(getItem(position).getAlertPrize());
        // The secondary line joins the alert type and current price with one space, e.g. type
        // "Above" and price "3100" give "Above 3100".
        holder.value.setText(getItem(position).getAlertType() + " "+getItem(position).getCurrentPrize());
        holder.date_time.setText(getItem(position).getCreatedDate());
        // A new listener is set on every bind, replacing the one left by the row's earlier
        // position, so the dialog always acts on the item now shown.
        holder.delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener()
                        {
                            // The cast needs the adapter's Context to be an Alert activity; any
                            // other Context throws ClassCastException when YES is pressed.
                            public void onClick(DialogInterface dialog, int which) {

                                ((Alert) context).delete(getItem(position).getAlertId());
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {

                                // NO only closes the dialog, and nothing is removed.
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle(context.getString(R.string.app_name));
                alertDialog.setMessage(context.getString(R.string.alert_txt));
                alertDialog.show();
            }
        });

        return convertView;
    }

    class Holder {
        TextView product;
        TextView value_main;
        TextView value;
        TextView date_time;

        ImageView delete;
    }


}
