/*
 * Runs the app under Robolectric for the tests: launch and start build activities, and until steps
 * the main looper 25 ms at a time, delivering connectivity to receivers and routing every intent
 * the app starts either into a new activity of its own or into others. current, screen and texts
 * read what is showing, and destroyAll tears down every controller at a test's end. All state is
 * static and shared across tests, so AppTest clears it before each one.
 */
package com.ralmevia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The part of Android that Robolectric leaves to its caller, for the start and the tests: the
 * sticky connectivity broadcast, a main looper whose clock moves 25 ms a step with 25 ms of real
 * time between steps for the app's own threads (so app time runs slower than real time, the more
 * so on a loaded machine), and starting the activities that the app asks for.
 */
public final class Host {
    /** Activities started so far, oldest first. */
    public static final List<Activity> activities = new ArrayList<>();
    /** Intents the app started that name no activity of its own (dialler, store page). */
    public static final List<Intent> others = new ArrayList<>();
    /** Every activity built, tabs included, so that a test's end can destroy them. */
    static final List<ActivityController<? extends Activity>> built = new ArrayList<>();
    /**
     * Receivers that have already heard the current connectivity state; an identity set, so two
     * distinct receivers that compare equal each still hear it.
     */
    private static final Set<BroadcastReceiver> told = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The device's original active network, captured once so that going back online restores the
     * same object.
     */
    private static NetworkInfo network;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the network up or down. Like Android's sticky connectivity broadcast, every receiver
     * registered for it hears of the change, and each later one once after it registers, through
     * the main looper.
     */
    public static void connectivity(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        // Setting null makes the manager report no active network; nothing is broadcast here.
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
        // Emptying told makes the next looper step deliver the change to every registered
        // receiver.
        told.clear();
    }

    private static void tellConnectivity() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each receiver's onReceive is called directly from the stepping loop with a bare action
        // intent and no extras, and only once per connectivity call.
        for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(intent)) {
            if (told.add(receiver)) {
                receiver.onReceive(app(), intent);
            }
        }
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() {
        // The launch intent names the LAUNCHER activity explicitly, which start needs because it
        // reads the component.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = build(type, intent).setup().get();
            activities.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Every controller is kept, including tab activities that never enter activities, so
        // destroyAll can reach them.
        built.add(controller);
        return controller;
    }

    /** Destroys every activity built, newest first, as leaving the app does: their feeds close. */
    public static void destroyAll() {
        // Destroys newest first, so tab activities, which are built after their host activity, go
        // before it.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).destroy();
        }
        // Clearing prevents the next test from destroying the same controllers a second time.
        built.clear();
    }

    /** Runs the main looper for about millis, starting each activity the app asks for. */
    public static void run(long millis) {
        // The condition never holds, so this always steps until the deadline.
        until(() -> false, millis);
    }

    /** Runs the main looper until done holds or millis have passed; tells whether it holds. */
    public static boolean until(BooleanSupplier done, long millis) {
        // The deadline is wall-clock time and each step costs at least 25 ms of sleep, so
        // until(..., 10000) gives at most about 400 steps, 10 s of looper time, and fewer when
        // steps are slow.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any step, so one that already holds returns true without
        // moving the looper.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Delivering before idling lets a receiver registered during the previous step hear
            // the current state in this one.
            tellConnectivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next;
            // Drains every intent started during the step, in order: intents for this package
            // become new activities, so current moves to them, while implicit intents and other
            // packages' components are only recorded.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    start(next);
                } else {
                    others.add(next);
                }
            }
            try {
                // Real sleep gives the app's background threads time to finish and post their
                // results to the main looper.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false, as if the deadline had
                // passed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** The newest activity that is not finishing. */
    public static Activity current() {
        // Scans from the newest, skipping activities that have called finish; null when none are
        // left.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The activity's name and the texts a person sees on it, with a showing dialog and toast. */
    public static String screen(Activity activity) {
        // Gives, for example, "Register: [..texts..]", followed by the dialog and toast parts when
        // present.
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(": ").append(texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it is added only while it is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            out.append(" | dialog: ").append(texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    /** The texts shown in view and its children, in layout order. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        collect(view, list);
        return list;
    }

    private static void collect(View view, List<String> list) {
        // An invisible or gone view hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text counts; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        // Depth-first, each parent's text before its children's, which gives layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }
}
