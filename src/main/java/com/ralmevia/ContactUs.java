/*
 * Shows contact details saved in preferences, underlining the section titles and hiding each
 * section whose text is empty. onCreate binds the views and calls updateData once, so values saved
 * later appear only when the screen is created again. Back calls MainActivity.setSelection(0) in
 * place of the default action.
 */
package com.ralmevia;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;

public class ContactUs extends AppCompatActivity {

    Context context;
    PreferenceUtils utils;
    LinearLayout office_layout, office2_layout, time_layout, email_layout;
    TextView time_txt, address_txt, office_txt, email_txt;

    String ADD, ADD1, TIME1, TIME2, EMAIL;
    TextView address, address1, time1, email;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        context = this;
        utils = new PreferenceUtils(context);

        office_layout = (LinearLayout) findViewById(R.id.office_layout);
        office2_layout = (LinearLayout) findViewById(R.id.office2_layout);
        time_layout = (LinearLayout) findViewById(R.id.time_layout);
        email_layout = (LinearLayout) findViewById(R.id.email_layout);
        time_txt = (TextView) findViewById(R.id.time_txt);
        // ORs the underline flag into the existing paint flags so any other flags stay set; each
        // title gets the same treatment.
        time_txt.setPaintFlags(time_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        address_txt = (TextView) findViewById(R.id.address_txt);
        address_txt.setPaintFlags(address_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        office_txt = (TextView) findViewById(R.id.office_txt);
        office_txt.setPaintFlags(office_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        email_txt = (TextView) findViewById(R.id.email_txt);
        email_txt.setPaintFlags(email_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        address = (TextView) findViewById(R.id.address);
        address1 = (TextView) findViewById(R.id.address1);
        time1 = (TextView) findViewById(R.id.time1);
        email = (TextView) findViewById(R.id.email);

        updateData();
    }

    /**
     * Reads the address, email and time keys with empty defaults. For each one, it either hides
     * the section or shows it with the saved text.
     */
    private void updateData() {
        ADD = utils.getPrefrence("DealdeskAddress", "");
        ADD1 = utils.getPrefrence("MumbaiAddress", "");
        EMAIL = utils.getPrefrence("Email", "");
        TIME1 = utils.getPrefrence("Time", "");

        if (Functions.checkForEmpty(ADD)) {
            office_layout.setVisibility(View.GONE);
        } else {
            office_layout.setVisibility(View.VISIBLE);
            address.setText(ADD);
        }

        if (Functions.checkForEmpty(ADD1)) {
            office2_layout.setVisibility(View.GONE);
        } else {
            office2_layout.setVisibility(View.VISIBLE);
            address1.setText(ADD1);
        }

        // The time section is hidden only when TIME1 and TIME2 both count as empty; otherwise it
        // shows, and time1 is shown or hidden by TIME1 alone.
        if (Functions.checkForEmpty(TIME1) && Functions.checkForEmpty(TIME2)) {
            time_layout.setVisibility(View.GONE);
        } else {
            time_layout.setVisibility(View.VISIBLE);
            if (Functions.checkForEmpty(TIME1)) {
                time1.setVisibility(View.GONE);
            } else {
                time1.setVisibility(View.VISIBLE);
                time1.setText(TIME1);
            }
        }

        if (Functions.checkForEmpty(EMAIL)) {
            email_layout.setVisibility(View.GONE);
        } else {
            email_layout.setVisibility(View.VISIBLE);
            email.setText(EMAIL);
        }
    }

    /**
     * With no call to super, back does not finish this activity; its only effect is
     * MainActivity.setSelection(0).
     */
    public void onBackPressed() {
        MainActivity.setSelection(0);
    }
}
