package com.cynelia.gsp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cynelia.gsp.ui.login.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: log in through the login screen as a user does (the app keeps the session, the user and the
 * database as after a real login), and wait on the main looper while the network answers.
 */
public final class TestLogin {

    /** Seed accounts of the stand-in server (stubs/server seed.json). */
    public static final String GRID_MANAGER = "13805960001";
    public static final String GRID_OPERATOR = "13805960002";
    public static final String SUPERVISOR = "13805960003";
    public static final String PASSWORD = "Gsp@2024";

    private TestLogin() {
    }

    /**
     * Types the account into the login screen, accepts the agreement and presses 登录; returns the intent of the
     * screen the app opens next (MainActivity after a successful login).
     */
    public static Intent login(String loginName) {
        return login(loginName, PASSWORD);
    }

    /** The same with another password (e.g. one set since). */
    public static Intent login(String loginName, String password) {
        // The server must be running and gsp.server set before the activity is built, because the
        // app reads its server setting when it starts.
        TestServer.url();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edt_login_username)).setText(loginName);
        ((EditText) activity.findViewById(R.id.edt_login_pwd)).setText(password);
        ((CheckBox) activity.findViewById(R.id.tv_check)).setChecked(true);
        activity.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so a one-element array carries the intent out.
        // getNextStartedActivity takes the intent off the queue, so it is kept on the first
        // non-null call.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        // idle() runs only what is queued at this moment. Replies coming from network threads
        // therefore need repeated idling with short sleeps. The result is false on timeout or
        // interrupt and nothing is thrown, so callers must assert on it.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's thread still sees it.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
