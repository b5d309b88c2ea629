/*
 * Each test gets a freshly started backend, empty Host lists and the network up, and every
 * activity it built is destroyed afterwards.
 */
package com.ralmevia.host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Base of the app's tests: the stand-in backend running, the network up, no activity yet. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startHost() throws Exception {
        backend = Backend.start();
        // Host's lists are static, so they must be cleared or they would carry activities and
        // intents over from the previous test.
        Host.activities.clear();
        Host.others.clear();
        Host.connectivity(true);
    }

    @After
    public void leaveApp() {
        Host.destroyAll();
    }
}
