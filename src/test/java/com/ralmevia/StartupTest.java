package com.ralmevia;

import static org.junit.Assert.assertTrue;

import com.ralmevia.host.AppTest;
import com.ralmevia.host.Host;

import org.junit.Test;

public class StartupTest extends AppTest {

    @Test
    public void launcherOpensSplashThenRegisterOnFirstRun() {
        assertTrue(Host.launch() instanceof SplashScreen);
        assertTrue(Host.until(() -> Host.current() instanceof Register, 10000));
    }
}
