package com.cynelia.gsp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.gsp.ui.activity.CheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app here (the README's start command): the stand-in server, then the launcher CheckActivity under
 * Robolectric as the host starts it; follows the screens the app opens and prints what each shows (the texts of
 * its views, in order; an empty field shows its hint in brackets). With the system property
 * gsp.login=loginName:password it then logs in on the login screen and prints the main screen too.
 * Not a test (its name does not end in Test): run it with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    static {
        // Touches TestServer when the class loads, so it is set up before the first activity is
        // built.
        TestServer.url();
    }

    @Test
    public void run() {
        System.out.println("stand-in server: " + TestServer.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Builds the launcher activity through create, start and resume, then follows the screens
        // it opens.
        Activity screen = follow(Robolectric.buildActivity(CheckActivity.class, launcher).setup().get());
        print(screen);

        String login = System.getProperty("gsp.login");
        // Logs in only when the property is given and the last screen has the username field.
        if (login != null && screen.findViewById(R.id.edt_login_username) != null) {
            // Limit 2 keeps colons in the password: "a:b:c" gives "a" and "b:c". Without a colon
            // the password is empty.
            String[] account = login.split(":", 2);
            ((EditText) screen.findViewById(R.id.edt_login_username)).setText(account[0]);
            ((EditText) screen.findViewById(R.id.edt_login_pwd)).setText(account.length > 1 ? account[1] : "");
            // The user ticks the agreement (the app asks for it) before pressing 登录
            ((CheckBox) screen.findViewById(R.id.tv_check)).setChecked(true);
            System.out.println("-- 登录 " + account[0]);
            screen.findViewById(R.id.tv_login).performClick();
            // Effectively final copy so the lambda can use it.
            Activity from = screen;
            // Waits until the login either opened a screen or showed a toast.
            TestLogin.await(() -> shadowOf(from).peekNextStartedActivity() != null
                    || ShadowToast.getTextOfLatestToast() != null);
            // peek leaves the intent in place so follow can consume it.
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                print(follow(screen));
            } else {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Opens the screens the activity starts, one after the other, as the host does; answers the last. */
    private static Activity follow(Activity activity) {
        Intent next;
        // getNextStartedActivity consumes the intent. The loop ends at the first screen that
        // started nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    /** Prints the screen's texts once they stop changing (the network has answered), with its open dialogs. */
    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Array so the lambda can update the time of the last change.
        long[] stable = {System.currentTimeMillis()};
        TestLogin.await(() -> {
            List<String> now = shown(activity);
            if (!now.equals(texts)) {
                texts.clear();
                texts.addAll(now);
                stable[0] = System.currentTimeMillis();
            }
            // The wait ends once the texts have gone 1500 ms unchanged. A change at 2000 ms ends
            // it after 3500 ms.
            return System.currentTimeMillis() - stable[0] > 1500;
        });
        System.out.println("== " + activity.getClass().getSimpleName());
        texts.forEach(System.out::println);
    }

    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Only dialogs still showing are listed, each after a "-- dialog" line.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.add("-- dialog");
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        // Depth-first in child order, so the output follows the layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
