/*
 * Exercises the login flow under Robolectric in three ways. One test logs in through the TestLogin
 * helper, then checks where the login leads and what it leaves in the cache and the user database.
 * One fills the login screen's own fields to set off the screen's checks, and one sends a password
 * the server refuses so that the reply comes back as a toast. TestServer.url() sits in a static
 * initializer, so it runs once as the class loads, before any test.
 */
package com.cynelia.gsp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.UserCache;
import com.cynelia.gsp.config.CacheConfig;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.db.UserData;
import com.cynelia.gsp.db.helper.UserHelper;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.login.activity.LoginActivity;
import com.cynelia.gsp.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: logging in on the login screen reaches the main screen, with the user kept; the screen's own checks and the
 * server's refusal show their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static {
        TestServer.url();
    }

    @Test
    public void seededAccountReachesTheMainScreen() {
        // TestLogin.login returns the intent the login leads to; its component names the activity
        // started next.
        Intent next = TestLogin.login(TestLogin.GRID_OPERATOR);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The user id held by the TempInfo singleton must match the operator id found in the cache
        // below.
        assertEquals(10002L, TempInfo.INSTANCE.getUserId());

        // The user kept: the session and the operator in the cache, the account in the user's database
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Only the prefix of the stored cookie string is compared, so any session value passes.
        assertTrue(cache.getAsString(CacheConfig.INSTANCE.getCACHE_COOKIES()).startsWith("SESSION="));
        UserCache user = (UserCache) cache.getAsObject(CacheConfig.INSTANCE.getCACHE_USER());
        assertEquals(10002L, user.getLoginData().getOperatorId());
        assertEquals("13805960002", user.getLoginData().getPhone());
        // saved stays null when no account matches, and then getPassword throws rather than
        // failing an assertion; if several accounts match, the last one wins.
        UserData saved = null;
        for (UserData data : UserHelper.Companion.getInstance().getMUser()) {
            if (TestLogin.GRID_OPERATOR.equals(data.getAccount())) saved = data;
        }
        assertEquals(TestLogin.PASSWORD, saved.getPassword());
        assertEquals("芗城区南坑街道办事处", saved.getDepartment());
    }

    @Test
    public void emptyFieldOrUnreadAgreementShowsTheScreensMessage() {
        // setup() takes the activity through create, start and resume, so its views exist to be
        // found.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.edt_login_username);
        EditText password = screen.findViewById(R.id.edt_login_pwd);
        CheckBox agreement = screen.findViewById(R.id.tv_check);
        // The agreement is ticked first so that the first two clicks are refused for an empty
        // field, not for the agreement.
        agreement.setChecked(true);

        // First case: the name is left empty and only the password is filled.
        password.setText(TestLogin.PASSWORD);
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        name.setText(TestLogin.GRID_OPERATOR);
        password.setText("");
        // The recorded toasts are reset because this click expects the same text as the last one;
        // without the reset, the old toast would satisfy the assertion.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        password.setText(TestLogin.PASSWORD);
        // No reset is needed here: the expected message differs, so a stale toast would fail the
        // assertion.
        agreement.setChecked(false);
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals("阅读并同意用户隐私协议才能登录", ShadowToast.getTextOfLatestToast());
        // None of the three refused clicks started an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_login_username)).setText(TestLogin.GRID_OPERATOR);
        ((EditText) screen.findViewById(R.id.edt_login_pwd)).setText("Gsp@2023");
        ((CheckBox) screen.findViewById(R.id.tv_check)).setChecked(true);
        screen.findViewById(R.id.tv_login).performClick();
        // The server's reply arrives after the click, so TestLogin.await polls until the latest
        // toast carries the server's message; assertTrue fails if await returns false.
        assertTrue(TestLogin.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
