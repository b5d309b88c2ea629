/*
 * Reuses AlertAdapter's row and adjusts it afterwards: it hides the delete view and fills the
 * executed text view with the item's execution type and date.
 */
package com.ralmevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.R;
import com.ralmevia.database.AlertModel;

import java.util.ArrayList;

/**
 * List adapter for old alerts (executed or deleted): each row shows the alert as AlertAdapter does,
 * without the delete icon, plus how and when it ended.
 */
public class OldAlertAdapter extends AlertAdapter {

    public OldAlertAdapter(Context context, ArrayList<AlertModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.delete).setVisibility(View.GONE);
        TextView executed = (TextView) row.findViewById(R.id.executed);
        executed.setVisibility(View.VISIBLE);
        // Both visibility changes are set on every call, so a recycled row ends up right whatever
        // state it had. A null type or date prints as the word null through string concatenation.
        executed.setText(getItem(position).getExicutionType() + " " + getItem(position).getExicutedDate());
        return row;
    }
}
