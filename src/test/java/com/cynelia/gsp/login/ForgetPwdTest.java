package com.cynelia.gsp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.db.UserData;
import com.cynelia.gsp.db.helper.UserHelper;
import com.cynelia.gsp.ui.activity.ForgetPwdActivity;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J3: a forgotten password reset on the forgotten-password screen with the code the server sends (the stand-in
 * server prints it instead of sending an SMS); the account's stored password follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    static {
        TestServer.url();
    }

    /**
     * This only proves the reset if it differs from TestLogin.PASSWORD.
     */
    private static final String NEW_PASSWORD = "Gsp@2025";

    /** Presses the button that asks for a code and answers the code the server printed for the phone. */
    private static String requestCode(ForgetPwdActivity screen, String phone) {
        // Kept so the finally block can put the console back; otherwise every later test's output
        // would go into this buffer.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush, so each printed line reaches the buffer as soon as it is written.
        System.setOut(new PrintStream(printed, true));
        try {
            screen.findViewById(R.id.tv_get_validate).performClick();
            // Matches a line such as "验证码 <phone>: 123456"; only a six-digit code printed for this
            // phone is taken.
            Pattern sent = Pattern.compile("验证码 " + phone + ": (\\d{6})");
            Matcher[] found = new Matcher[1];
            // The wait's result is not checked: if no code is printed, the matcher's last find
            // failed and group(1) throws IllegalStateException, failing the test.
            TestLogin.await(() -> (found[0] = sent.matcher(printed.toString(StandardCharsets.UTF_8))).find());
            return found[0].group(1);
        } finally {
            // Restored even when the click or the wait throws.
            System.setOut(console);
        }
    }

    private static void type(ForgetPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * From the login screen's 忘记密码: asks the server's code for the phone, checks it, refuses two different
     * passwords, then sets that one; the screen closes with 修改成功.
     */
    private static void reset(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().get();

        type(screen, R.id.edt_phone, phone);
        type(screen, R.id.edt_validate, requestCode(screen, phone));
        screen.findViewById(R.id.tv_validate).performClick();
        // The code is checked by the server asynchronously; the second step only shows once it is
        // accepted.
        assertTrue(TestLogin.await(() -> screen.findViewById(R.id.clt_second).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.clt_first).getVisibility());

        type(screen, R.id.edt_pwd, password);
        // The confirmation differs by one character; the screen refuses it itself, so the toast is
        // read without waiting.
        type(screen, R.id.edt_pwd_confirm, password + "x");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_pwd_confirm, password);
        screen.findViewById(R.id.tv_confirm).performClick();
        // Setting the password is a server call, so the screen's closing is polled for.
        assertTrue(TestLogin.await(screen::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersCodeResetsThePassword() {
        // from a fresh start, before any account was opened: the new password logs in
        reset(TestLogin.SUPERVISOR, NEW_PASSWORD);
        Intent main = TestLogin.login(TestLogin.SUPERVISOR, NEW_PASSWORD);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // with the account opened, its stored password follows too (and the seed's is set back for the other tests)
        reset(TestLogin.SUPERVISOR, TestLogin.PASSWORD);
        String stored = null;
        // Scans every saved user; stored stays null if the account was never saved, and the
        // assertion then fails.
        for (UserData user : UserHelper.Companion.getInstance().getMUser()) {
            if (TestLogin.SUPERVISOR.equals(user.getAccount())) stored = user.getPassword();
        }
        assertEquals(TestLogin.PASSWORD, stored);
    }

    @Test
    public void missingInputAnUnknownPhoneAndAWrongCodeShowTheirMessages() {
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        screen.findViewById(R.id.tv_get_validate).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // The server refuses to send a code to this phone, so 发送失败 shows after the call.
        type(screen, R.id.edt_phone, "13900000000");
        screen.findViewById(R.id.tv_get_validate).performClick();
        assertTrue(TestLogin.await(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast())));
        // Pressed again at once: the screen refuses without a call (the toast is read without
        // waiting), so even a failed send starts the resend limit.
        screen.findViewById(R.id.tv_get_validate).performClick();
        assertEquals("发送过于频繁 请稍后再试", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edt_phone, TestLogin.GRID_MANAGER);
        // The empty code is refused before any server call.
        screen.findViewById(R.id.tv_validate).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_validate, "123456");
        screen.findViewById(R.id.tv_validate).performClick();
        assertTrue(TestLogin.await(() -> "验证码验证失败".equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong code the first step stays shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clt_first).getVisibility());
    }
}
