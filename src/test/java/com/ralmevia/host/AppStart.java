/*
 * Steps the app in half-second slices until the deadline and prints a screen's description only
 * when it differs from the last one printed.
 */
package com.ralmevia.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): opens the launcher activity as Android would and prints each screen
 * it reaches, for -Dseconds (20 by default) or until Ctrl-C. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Long.getLong reads the system property "seconds"; with -Dseconds=5 the loop stops 5000
        // ms after it starts.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 20);
        Host.connectivity(true);
        Host.launch();
        String last = "";
        while (System.currentTimeMillis() < end) {
            Host.run(500);
            Activity activity = Host.current();
            String screen = activity == null ? "(no activity)" : Host.screen(activity);
            // A screen that stays for many half-second steps is printed only once.
            if (!screen.equals(last)) {
                System.out.println(screen);
                last = screen;
            }
        }
    }
}
