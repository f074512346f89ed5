/*
 * Starts CheckActivity with a launcher intent and reads which activity it hands over to: the login
 * screen on a fresh run, or the main screen after TestLogin has logged in. The second test first
 * opens another user's database. It then uses SQLite's database_list to check that the launch
 * reopened the logged-in user's database, and builds MainActivity from the launch intent to
 * confirm that the home tab is selected and shown.
 */
package com.cynelia.gsp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.application.GSPApplication;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.ui.activity.CheckActivity;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.home.fragment.HomeFragment;
import com.cynelia.gsp.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the launcher (CheckActivity) opens the login screen without a saved login, and the main screen on its home
 * tab, with the user's database open, with one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static {
        TestServer.url();
    }

    /**
     * Builds CheckActivity with a MAIN/LAUNCHER intent, requires it to have finished itself during
     * setup, and returns the next activity it started; a null result makes the callers'
     * getComponent throw.
     */
    private static Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, launcher).setup().get();
        assertTrue(check.isFinishing());
        return shadowOf(check).getNextStartedActivity();
    }

    @Test
    public void withoutASavedLoginTheLoginScreenOpens() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aSavedLoginOpensTheHomeTabWithTheUsersDatabase() {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        GSPApplication app = (GSPApplication) RuntimeEnvironment.getApplication();
        app.initGreenDao("10003"); // another database open before: the launcher must open the user's own

        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        try (Cursor databases = app.getDaoSession().getDatabase().rawQuery("PRAGMA database_list", null)) {
            databases.moveToFirst();
            // The path must end in ah_ plus the logged-in operator's id, 10002, not the 10003
            // opened above.
            assertTrue(databases.getString(2).endsWith("/ah_10002"));
        }
        assertEquals(10002L, TempInfo.INSTANCE.getUserId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
        // The first tab's root fragment is looked up by its tag fragnav_root_0; it must be a
        // HomeFragment and be visible.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragnav_root_0") instanceof HomeFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragnav_root_0").isVisible());
    }
}
