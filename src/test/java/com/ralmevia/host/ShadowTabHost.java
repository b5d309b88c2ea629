/*
 * Replaces TabHost's tab handling with a list of specs and a map from tab index to the activity
 * started for it. addTab selects the first tab, and setCurrentTab starts a tab's activity through
 * Host.build the first time it is selected, reuses it after that, puts its decor view into the tab
 * content and then tells the listener. ShadowTabActivity hands the app the TabHost from its
 * layout, so the app's tab calls reach this shadow.
 */
package com.ralmevia.host;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host side of TabActivity under Robolectric, whose LocalActivityManager does not run: like
 * Android's LocalActivityManager, a tab's intent activity is started once when the tab is first
 * selected, and its window's view becomes the tab's content.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
    @RealObject
    private TabHost realHost;
    private final List<TabHost.TabSpec> specs = new ArrayList<>();
    /**
     * Once started, a tab's activity is kept and shown again on reselection instead of being
     * started anew.
     */
    private final Map<Integer, Activity> started = new HashMap<>();
    /**
     * -1 means no tab is selected, either before the first addTab or after clearAllTabs.
     */
    private int current = -1;
    private TabHost.OnTabChangeListener listener;

    @Implementation
    protected void addTab(TabHost.TabSpec spec) {
        specs.add(spec);
        // Only the first tab added triggers a selection; later tabs wait until they are selected.
        if (current == -1) {
            setCurrentTab(0);
        }
    }

    @Implementation
    protected void clearAllTabs() {
        specs.clear();
        // The dropped activities stay in Host.built, so destroyAll still destroys them.
        started.clear();
        current = -1;
        realHost.getTabContentView().removeAllViews();
    }

    @Implementation
    protected void setCurrentTab(int index) {
        // Out-of-range indexes and reselecting the current tab are ignored, so the listener hears
        // only real changes.
        if (index < 0 || index >= specs.size() || index == current) {
            return;
        }
        current = index;
        Activity activity = started.get(index);
        if (activity == null) {
            activity = startTab(specs.get(index));
            started.put(index, activity);
        }
        // Only one tab's view is in the content at a time; the previous one is removed first.
        realHost.getTabContentView().removeAllViews();
        realHost.getTabContentView().addView(activity.getWindow().getDecorView());
        if (listener != null) {
            listener.onTabChanged(specs.get(index).getTag());
        }
    }

    @Implementation
    protected int getCurrentTab() {
        return current;
    }

    @Implementation
    protected View getCurrentView() {
        // Assumes the selected tab has a started activity, which setCurrentTab ensures before
        // setting current.
        return current == -1 ? null : started.get(current).getWindow().getDecorView();
    }

    @Implementation
    protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        listener = l;
    }

    /** The activity of the selected tab, for the start and tests. */
    public Activity getCurrentActivity() {
        return started.get(current);
    }

    @SuppressWarnings("unchecked")
    private static Activity startTab(TabHost.TabSpec spec) {
        // The tab must have been given an intent as its content; its component names the activity
        // to start.
        Intent intent = ((org.robolectric.shadows.ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Runs the lifecycle up to resume without visible, and the activity is not added to
            // Host.activities, so current never returns a tab.
            return Host.build(type, intent).create().start().postCreate(null).resume().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TabActivity's own TabHost, the one its layout holds (Robolectric's shadow makes another). */
    @Implements(TabActivity.class)
    public static class ShadowTabActivity extends ShadowActivityGroup {
        @RealObject
        private TabActivity realActivity;

        @Implementation
        protected TabHost getTabHost() {
            // android.R.id.tabhost is the id a TabActivity layout must give its TabHost.
            return realActivity.findViewById(android.R.id.tabhost);
        }
    }
}
