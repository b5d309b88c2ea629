/*
 * Lists the alerts returned by MyDatabase.getAlerts(false) through OldAlertAdapter, and slides the
 * screen in on open and out on back.
 */
package com.ralmevia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.ralmevia.adapter.OldAlertAdapter;
import com.ralmevia.database.AlertModel;
import com.ralmevia.database.MyDatabase;

import java.util.ArrayList;

public class OldAlerts extends AppCompatActivity {
    ArrayList<AlertModel> oldAlerts;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is set before the layout is inflated, so it applies to this
        // activity's opening transition.
        overridePendingTransition(R.anim.push_up_in, R.anim.stable);
        setContentView(R.layout.activity_oldalerts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("OLD ALERTS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        oldAlerts=new ArrayList<>();
        // The query results are copied into this activity's own list, which the adapter then
        // displays.
        oldAlerts.addAll(MyDatabase.getAlerts(false));
        ListView listView=(ListView)findViewById(R.id.alert_list);
        OldAlertAdapter adapter=new OldAlertAdapter(OldAlerts.this,oldAlerts);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button triggers onBackPressed with its exit animation. Control still falls
            // through to the super call after the switch.
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit transition is overridden after super.onBackPressed has finished the activity.
        overridePendingTransition(R.anim.stable,R.anim.push_down_in);
    }
}
