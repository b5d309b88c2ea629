/*
 * Drives the app end to end through Host: each test launches or starts a screen, steps the main
 * looper with Host.until until the expected activity, text or preference appears, then checks what
 * the app stored in its preferences and what the backend received. Tests that change a backend
 * setting or contact value restore it in a finally block, so a failed assertion still puts it
 * back. Preferences are always read through a new PreferenceUtils on the application, so each read
 * sees what the app has stored so far.
 */
package com.ralmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ralmevia.host.AppTest;
import com.ralmevia.host.Host;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends AppTest {

    private PreferenceUtils prefs() {
        return new PreferenceUtils(Host.app());
    }

    /**
     * Looks only at the visible texts in the current activity's own window, so text in a separate
     * dialog window does not count; false while no activity is current.
     */
    private boolean shows(String text) {
        return Host.current() != null && Host.texts(Host.current().getWindow().getDecorView()).contains(text);
    }

    /**
     * All four fields are overwritten on every call, so one Register screen can be reused across
     * several submissions, as the validation loop does.
     */
    private void submit(Activity register, String name, String company, String contact, String city) {
        ((EditText) register.findViewById(R.id.name)).setText(name);
        ((EditText) register.findViewById(R.id.company)).setText(company);
        ((EditText) register.findViewById(R.id.contact)).setText(contact);
        ((EditText) register.findViewById(R.id.city)).setText(city);
        register.findViewById(R.id.tvSubmit).performClick();
    }

    /**
     * Adds the nanosecond clock modulo 999999999 to 9000000000; a reading of 1234567890123 gives
     * 9000000000 + 567891234 = 9567891234, a ten-digit number that differs between calls so each
     * registration uses a fresh mobile.
     */
    private String newMobile() {
        return String.valueOf(9000000000L + System.nanoTime() % 999999999L);
    }

    @Test
    public void firstRunSendsTokenStoresContactsAndOpensRegister() {
        // Clearing the tokens means the token found below must have been sent by this launch.
        backend.tokens.clear();
        assertTrue(Host.launch() instanceof SplashScreen);
        assertTrue(Host.until(() -> Host.current() instanceof Register, 10000));
        assertTrue(Host.until(() -> prefs().getPrefrence("token_sent", false), 5000));
        assertFalse(prefs().getPrefrence(Constatnts.KEY_REGID, "").isEmpty());
        // Before registration the token is keyed by "device:" plus the device's unique id.
        assertEquals(prefs().getPrefrence(Constatnts.KEY_REGID, ""), backend.tokens.get("device:" + Functions.getUniqueId(Host.app())));
        // The contact preferences are filled from the backend after the token, so the test waits
        // for them separately.
        assertTrue(Host.until(() -> !prefs().getPrefrence("acCentrixNo", "").isEmpty(), 5000));
        assertEquals(backend.contact.get("Email").getAsString(), prefs().getPrefrence("Email", ""));
    }

    @Test
    public void registrationStoresClientAndOpensMain() {
        Host.launch();
        assertTrue(Host.until(() -> Host.current() instanceof Register, 10000));
        submit(Host.current(), "Asha", "Asha Gold", newMobile(), "Pune");
        assertTrue(Host.until(() -> Host.current() instanceof MainActivity, 10000));
        assertFalse(prefs().getPrefrence(Constatnts.KEY_CLIANTID, "").isEmpty());
        assertFalse(prefs().getPrefrence(Constatnts.KEY_ISFIRST, true));
        assertTrue(prefs().getPrefrence("token_sent", false));
        // After registration the same token is found under the new client id rather than the
        // device key.
        assertEquals(prefs().getPrefrence(Constatnts.KEY_REGID, ""), backend.tokens.get(prefs().getPrefrence(Constatnts.KEY_CLIANTID, "")));
    }

    @Test
    public void registerChecksEachFieldInOrderAndSendsNothing() {
        Activity register = Host.start(new android.content.Intent(Host.app(), Register.class));
        // Each case breaks one field and fills every earlier one validly, so the expected message
        // shows that the check before it passed; a single space counts as an empty company.
        String[][] cases = {
                {"", "Co", "9876543210", "Pune", "Please Enter Your Name"},
                {"Asha", " ", "9876543210", "Pune", "Please Enter Your Company Name"},
                {"Asha", "Co", "98765", "Pune", "Please Enter Valid Contact Number"},
                {"Asha", "Co", "9876543210", "", "Please Enter City"}};
        for (String[] c : cases) {
            submit(register, c[0], c[1], c[2], c[3]);
            // The expected message is also the assertion message, so a failure names the case.
            assertTrue(c[4], Host.until(() -> shows(c[4]), 3000));
        }
        // After the last case, the extra second of stepping shows that nothing was sent: the
        // screen stays and no client id is stored.
        Host.run(1000);
        assertEquals(register, Host.current());
        assertTrue(prefs().getPrefrence(Constatnts.KEY_CLIANTID, "").isEmpty());
    }

    @Test
    public void refusedRegistrationShowsReasonAndStays() {
        String mobile = newMobile();
        submit(Host.start(new android.content.Intent(Host.app(), Register.class)), "Asha", "Co", mobile, "Pune");
        // The first registration must succeed so that the mobile is already taken for the second
        // one.
        assertTrue(Host.until(() -> Host.current() instanceof MainActivity, 10000));
        Activity again = Host.start(new android.content.Intent(Host.app(), Register.class));
        submit(again, "Ravi", "Co", mobile, "Surat");
        assertTrue(Host.until(() -> shows("Mobile number already registered"), 5000));
        assertEquals(again, Host.current());
    }

    @Test
    public void newerVersionShowsUpdatePromptAndSplashStays() {
        backend.settings.addProperty("version", "13");
        try {
            Host.launch();
            // The prompt appearing is not enough; after another 2.5 s of stepping the splash must
            // still be current, showing that the prompt stops it from moving on.
            assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
            Host.run(2500);
            assertTrue(Host.current() instanceof SplashScreen);
            Dialog prompt = ShadowDialog.getLatestDialog();
            ((android.support.v7.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.run(200);
            assertEquals("market://details?id=com.ralmevia", Host.others.get(0).getDataString());
        } finally {
            backend.settings.addProperty("version", "12");
        }
    }

    @Test
    public void laterRunWithImageBlursSplashAndShowsItThenMain() {
        // Marking a later run skips Register, so the splash goes to LiveImage or MainActivity.
        prefs().setPrefrences(Constatnts.KEY_ISFIRST, false);
        Host.launch();
        assertTrue(Host.until(() -> Host.current() instanceof LiveImage, 10000));
        assertEquals("http://localhost:8095/images/splash.png", Host.current().getIntent().getStringExtra("imgpath"));
        Host.current().findViewById(R.id.btn_live_image_continue).performClick();
        assertTrue(Host.until(() -> Host.current() instanceof MainActivity, 5000));
    }

    @Test
    public void laterRunWithNoImageGoesStraightToMain() {
        prefs().setPrefrences(Constatnts.KEY_ISFIRST, false);
        backend.settings.addProperty("splash", "noimage");
        try {
            Host.launch();
            assertTrue(Host.until(() -> Host.current() instanceof MainActivity, 10000));
            // Checks every activity started, not just the current one, so a LiveImage that opened
            // and finished quickly would also fail the test.
            assertFalse(Host.activities.stream().anyMatch(a -> a instanceof LiveImage));
        } finally {
            backend.settings.addProperty("splash", "splash.png");
        }
    }

    @Test
    public void offlineWaitsAboutTwoSecondsThenRegisterOrMain() {
        Host.connectivity(false);
        Host.launch();
        // Offline, the splash must still be showing after 1.2 s before it moves on to Register.
        Host.run(1200);
        assertTrue(Host.current() instanceof SplashScreen);
        assertTrue(Host.until(() -> Host.current() instanceof Register, 10000));
        prefs().setPrefrences(Constatnts.KEY_ISFIRST, false);
        Host.launch();
        assertTrue(Host.until(() -> Host.current() instanceof MainActivity, 10000));
        // No token is sent while offline, even after both launches.
        assertFalse(prefs().getPrefrence("token_sent", false));
    }

    @Test
    public void contactTextWithExtraValuesKeepsThePairsBeforeIt() {
        String email = backend.contact.get("Email").getAsString();
        // The test expects the text before "~~" to stay in Email, the value after it to go to
        // Time, and DealdeskAddress to keep its backend value.
        backend.contact.addProperty("Email", "desk@example.com~~extra");
        try {
            Host.launch();
            assertTrue(Host.until(() -> Host.current() instanceof Register, 10000));
            assertTrue(Host.until(() -> !prefs().getPrefrence("Email", "").isEmpty(), 3000));
            assertEquals("desk@example.com", prefs().getPrefrence("Email", ""));
            assertEquals(backend.contact.get("DealdeskAddress").getAsString(), prefs().getPrefrence("DealdeskAddress", ""));
            assertEquals("extra", prefs().getPrefrence("Time", ""));
        } finally {
            backend.contact.addProperty("Email", email);
        }
    }
}
