/*
 * Walks the settings screen as the supervisor, each screen built from the intent the previous one
 * queued. The push switch is checked three ways after each press: on screen, at the server through
 * a fresh direct login reading msgPushSwitch, and in the device cache entry keyed by user id. The
 * two agreement screens must load the server's pages, which are also fetched over HTTP to compare
 * their titles. Feedback submission and the location help screen, before and after a permission
 * grant, follow.
 */
package com.cynelia.gsp.personal;

import static com.cynelia.gsp.TestLogin.await;
import static com.cynelia.gsp.personal.PersonalScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.ui.activity.FeedbackActivity;
import com.cynelia.gsp.ui.activity.PersonalInfoActivity;
import com.cynelia.gsp.ui.activity.SearchSetExplainActivity;
import com.cynelia.gsp.ui.activity.ShowWebActivity;
import com.cynelia.gsp.ui.personal.activity.SetActivity;
import com.cynelia.gsp.utils.ACache;
import com.cynelia.gsp.widget.header.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * J26: the settings (personal centre → 设置): the push switch as the login left it, turned on and off at the server
 * and on the device; the two agreements from the server's pages; feedback; the help page on the location settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static {
        // Runs when the class loads, before any test method.
        TestServer.url();
    }

    @Test
    public void pushSwitchAgreementsFeedbackAndHelp() throws Exception {
        TestLogin.login(TestLogin.SUPERVISOR);
        // Built directly, without passing through the main screen.
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        personal.findViewById(R.id.tv_to_set).performClick();
        SetActivity set = next(personal, SetActivity.class);
        // The switch may not be in the layout at once, so the test waits until it can be found.
        assertTrue(await(() -> set.findViewById(R.id.iv_push_on_off) != null));

        // the seed has this user's push off; each press turns it over at the server, then on the screen and device
        assertFalse(set.findViewById(R.id.iv_push_on_off).isSelected());
        // Each press is awaited on screen before the server and cache are read; the second press
        // takes both back to DISABLED.
        set.findViewById(R.id.iv_push_on_off).performClick();
        assertTrue(await(() -> set.findViewById(R.id.iv_push_on_off).isSelected()));
        assertEquals("ENABLED", pushAtServer());
        assertEquals("ENABLED", kept());
        set.findViewById(R.id.iv_push_on_off).performClick();
        assertTrue(await(() -> !set.findViewById(R.id.iv_push_on_off).isSelected()));
        assertEquals("DISABLED", pushAtServer());
        assertEquals("DISABLED", kept());

        // the agreements: the server's pages, under their titles
        set.findViewById(R.id.tv_protocol).performClick();
        // Both agreements open the same web screen, with different titles and paths.
        agreement(next(set, ShowWebActivity.class), "用户隐私协议", "/index.html");
        set.findViewById(R.id.tv_person_protocol).performClick();
        agreement(next(set, ShowWebActivity.class), "用户协议", "/instructions.html");

        // feedback: sent after a moment, then the screen closes
        set.findViewById(R.id.tv_opinion).performClick();
        FeedbackActivity feedback = next(set, FeedbackActivity.class);
        feedback.findViewById(R.id.tv_confirm).performClick();
        // The submission runs after a delay, so the main looper's clock is advanced 1500 ms for it
        // to run and the toast to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        // help: each setting not yet made leads to the system settings; made ones show as such
        set.findViewById(R.id.tv_location_set).performClick();
        SearchSetExplainActivity help = next(set, SearchSetExplainActivity.class);
        assertEquals("去设置", text(help, R.id.tv_location_to_set));
        assertEquals("去设置", text(help, R.id.tv_power_to_set));
        help.findViewById(R.id.tv_power_to_set).performClick();
        // The power row opens the general system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(help).getNextStartedActivity().getAction());
        // After coarse location is granted, a fresh help screen shows both rows as set, and the
        // power row is no longer clickable.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        set.findViewById(R.id.tv_location_set).performClick();
        SearchSetExplainActivity again = next(set, SearchSetExplainActivity.class);
        assertEquals("已设置", text(again, R.id.tv_location_to_set));
        assertEquals("已设置", text(again, R.id.tv_power_to_set));
        assertFalse(again.findViewById(R.id.tv_power_to_set).isClickable());
    }

    /**
     * Logs in again to read what the server keeps for this user's switch.
     */
    private static String pushAtServer() {
        return PersonalScreens.login(TestLogin.SUPERVISOR, TestLogin.PASSWORD).getAsJsonObject("data")
                .get("msgPushSwitch").getAsString();
    }

    /**
     * The key is the current user id followed by _post_on_off.
     */
    private static String kept() {
        return ACache.get(RuntimeEnvironment.getApplication()).getAsString(TempInfo.INSTANCE.getUserId() + "_post_on_off");
    }

    private static void agreement(ShowWebActivity web, String title, String path) throws Exception {
        String url = TestServer.url() + path;
        // The web view's last loaded URL must be the server address plus the path.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(title, ((CommonTitleBar) web.findViewById(R.id.view_web_title)).getTitle());
        // The page is fetched from the server and must carry the screen's title in its title tag.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<title>" + title + "</title>"));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
