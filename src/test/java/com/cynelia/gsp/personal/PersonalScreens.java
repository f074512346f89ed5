package com.cynelia.gsp.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynelia.gsp.TestServer;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/**
 * Test helpers of the personal centre's tests: opening the screen an activity started (or finding it among those
 * it started), and logging in to the stand-in server directly (a session of its own) to see what it keeps for an
 * account.
 */
final class PersonalScreens {

    private PersonalScreens() {
    }

    /** Opens the activity the screen started last, with its intent; fails when it started another one. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes one recorded intent away, so an intent is handed out only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first activity of that class the screen started (those started before it are passed over). */
    static Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents without a component are passed over.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The server's answer to a login with that account and password ({"code", "message", "data"}). */
    static JsonObject login(String loginName, String password) {
        // The login goes through TestServer directly, not through the app, so the app's stored
        // session is left as it is.
        return TestServer.reply(TestServer.open("POST", "/admin-api/login", null,
                "{\"loginName\":\"" + loginName + "\",\"loginPassword\":\"" + password + "\"}"));
    }
}
