/*
 * Checks account switching and logout from the personal centre against the test server. Switching
 * logs in two accounts, then picks the operator's row on the switch screen. It then checks
 * MainActivity is started, and that the in-memory user, the cached user and the server session
 * have all moved to the operator. Logout checks the login screen, the toast and the cleared user
 * cache. It then puts the old cookies back to show the server no longer accepts them.
 */
package com.cynelia.gsp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.UserCache;
import com.cynelia.gsp.config.CacheConfig;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.activity.PersonalInfoActivity;
import com.cynelia.gsp.ui.login.activity.LoginActivity;
import com.cynelia.gsp.ui.login.activity.SwitchActivity;
import com.cynelia.gsp.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J4: switching to another saved account from the personal centre; logging out from it back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static {
        // Runs once when the class loads, ahead of every test method.
        TestServer.url();
    }

    @Test
    public void aSavedAccountIsSwitchedTo() {
        // Two logins leave both accounts saved for the switch list, with the supervisor as the
        // current one.
        TestLogin.login(TestLogin.GRID_OPERATOR);
        TestLogin.login(TestLogin.SUPERVISOR);
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        personal.findViewById(R.id.tv_switch).performClick();
        SwitchActivity screen = Robolectric.buildActivity(SwitchActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();

        RecyclerView users = screen.findViewById(R.id.rcv_users);
        // Measured and laid out by hand so the list binds its rows; without a layout
        // findViewHolderForAdapterPosition finds no holder.
        users.measure(0, 0);
        users.layout(0, 0, 1000, 2000);
        int operator = -1;
        for (int i = 0; i < users.getAdapter().getItemCount(); i++) {
            TextView account = users.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_user);
            if (TestLogin.GRID_OPERATOR.contentEquals(account.getText())) operator = i;
        }
        users.findViewHolderForAdapterPosition(operator).itemView.performClick();

        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(TestLogin.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(TestLogin.GRID_OPERATOR, TempInfo.INSTANCE.getUser().getAccount());
        UserCache cache = (UserCache) ACache.get(RuntimeEnvironment.getApplication())
                .getAsObject(CacheConfig.INSTANCE.getCACHE_USER());
        // 10002 is the operator's id, the same one tasks are assigned to.
        assertEquals(10002L, cache.getLoginData().getOperatorId());
        // The server's session is the switched-to account's
        assertEquals(1, TestServer.call("/app-api/grid/is-task-btnStatus", null).get("data").getAsInt());
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLoginScreen() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The session cookies are read before logout so they can be restored afterwards.
        String session = ACache.get(personal).getAsString(CacheConfig.INSTANCE.getCACHE_COOKIES());
        personal.findViewById(R.id.tv_logout).performClick();

        Intent[] next = new Intent[1];
        assertTrue(TestLogin.await(() ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(personal.isFinishing());
        // Logout removes the cached user as well as closing the personal screen.
        assertNull(ACache.get(personal).getAsObject(CacheConfig.INSTANCE.getCACHE_USER()));

        // The old session no longer opens the server's calls
        ACache.get(personal).put(CacheConfig.INSTANCE.getCACHE_COOKIES(), session);
        // With the old cookies restored, the server answers 401, so logout ended the session on
        // the server too.
        assertEquals(401, TestServer.call("/app-api/grid/is-task-btnStatus", null).get("code").getAsInt());
    }
}
