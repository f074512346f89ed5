package com.cynelia.gsp.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J2: logging in on the login screen reaches the main screen, with the user kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static {
        TestServer.url();
    }

    @Test
    public void seededAccountReachesTheMainScreen() {
        Intent next = TestLogin.login(TestLogin.GRID_OPERATOR);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10002L, TempInfo.INSTANCE.getUserId());
    }
}
