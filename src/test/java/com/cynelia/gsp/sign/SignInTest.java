package com.cynelia.gsp.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.sign.activity.SignDetailActivity;
import com.cynelia.gsp.ui.sign.activity.SignInActivity;
import com.cynelia.gsp.ui.sign.activity.SignRecordActivity;
import com.cynelia.gsp.ui.sign.adapter.SignListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.IntSupplier;

import javax.imageio.ImageIO;

/**
 * J21: signing in from the main screen's "+" → 签到: the user's fence from the server, the position checked against
 * it (no fix yet → 请重新定位; outside → 不在签到范围), a photo from the gallery; 确定 uploads the photo and saves the
 * sign-in. J22: the records screen it opens lists it; its filter (status) re-asks the server; a record's photos.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static {
        // Runs at class load, before any activity is built, so TestServer.url() is in place for
        // the test.
        TestServer.url();
    }

    @After
    public void restore() {
        // System properties live for the whole JVM. Clearing them stops the fake fix and picked
        // file from reaching later tests.
        System.clearProperty("gsp.location");
        System.clearProperty("gsp.picker.files");
    }

    @Test
    public void signsInInsideTheFenceWithAPhotoThenTheRecordsShowIt() throws Exception {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the screen starts locating without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        File photo = new File(app.getCacheDir(), "sign.png");
        // An 8×6 RGB PNG, only so the picker has a real, decodable file to return.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("gsp.picker.files", photo.getPath());
        // No location at the start, so the screen has no fix and the first submit must be refused.
        System.clearProperty("gsp.location");

        Activity activity = Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class))
                .setup().get();
        // Runs the posted work, such as loading the fence, before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView location = activity.findViewById(R.id.tv_location);
        TextView desc = activity.findViewById(R.id.tv_location_desc);
        View root = activity.getWindow().getDecorView();

        // no fix yet: 确定 → submit asks to locate again
        activity.findViewById(R.id.tv_confirm).performClick();
        // The submit dialog is searched from the decor view because it is not part of the
        // activity's content view.
        assertTrue(TestLogin.await(() -> root.findViewById(R.id.tv_submit) != null));
        root.findViewById(R.id.tv_submit).performClick();
        assertEquals("请重新定位", ShadowToast.getTextOfLatestToast());

        // outside the user's fence (南坑街道网格), then inside it: the fence client's fixes come every 2 s
        System.setProperty("gsp.location", "24.5302,117.6488");
        // Both the out-of-range text and a non-empty address are required, so a fix has really
        // arrived.
        assertTrue(await(() -> "不在签到范围".contentEquals(desc.getText()) && location.length() > 0));
        System.setProperty("gsp.location", "24.4953,117.6521");
        // A new property value takes effect only at the next 2 s fix, and await advances the clock
        // for it.
        assertTrue(await(() -> "在签到范围".contentEquals(desc.getText())));
        // Kept to compare with the saved record, the list row and the detail.
        String address = location.getText().toString();

        // a photo from the gallery, a remark, 确定 → submit: the sign-in saved, the records screen opened
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The last item of the photo list is the one that opens the gallery.
        TestViews.clickItem(recycler, recycler.getAdapter().getItemCount() - 1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, gallery).setup().get();
        // The picker's result is handed back by hand, because Robolectric does not pass results
        // between activities itself.
        shadowOf(activity).receiveResult(gallery, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // One photo plus the add item makes 2.
        assertEquals(2, recycler.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.edt_reason)).setText("南坑街道早班");
        activity.findViewById(R.id.tv_confirm).performClick();
        root.findViewById(R.id.tv_submit).performClick();
        // A one-element array, so the lambda can keep the intent it matched.
        Intent[] next = new Intent[1];
        ComponentName recordsScreen = new ComponentName(app, SignRecordActivity.class);
        // Each round takes the next started activity. Any activity started before the records
        // screen is consumed and skipped.
        assertTrue(TestLogin.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && recordsScreen.equals(next[0].getComponent())));
        assertTrue(activity.isFinishing());

        // Reads the record straight from the server with empty filters. Item 0 is taken to be the
        // one just saved, since the list is newest first.
        JsonObject saved = TestViews.server(TestLogin.GRID_OPERATOR, "POST", "/app-api/attendance/list",
                "{\"page\":1,\"limit\":20,\"userId\":\"10002\",\"statusList\":[],\"timeType\":\"\"}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(address, saved.get("address").getAsString());
        assertEquals("南坑街道早班", saved.get("reason").getAsString());
        assertEquals("正常", saved.get("status").getAsString());
        assertEquals(1, saved.getAsJsonArray("attachmentList").size());

        // J22: the records, newest first; filtered to 异常 only (正常 unticked) the server's abnormal ones
        Activity records = Robolectric.buildActivity(SignRecordActivity.class, next[0]).setup().get();
        RecyclerView list = records.findViewById(R.id.rcv_list);
        IntSupplier shown = () -> ((SignListAdapter) list.getAdapter()).getData().size();
        // More than one row means the seed records are listed too, so the filter below has
        // abnormal ones to show.
        assertTrue(TestLogin.await(() -> shown.getAsInt() > 1));
        View first = TestViews.itemView(list, 0);
        assertEquals(address, ((TextView) first.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(saved.get("createTime").getAsString(),
                ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("正常", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());

        records.findViewById(R.id.iv_screen).performClick();
        // Item 1 of rcv_right unticks 正常. The query below must match what the screen then sends,
        // including timeType MONTH, or the counts differ.
        TestViews.clickItem(records.findViewById(R.id.rcv_right), 1);
        records.findViewById(R.id.tv_search).performClick();
        JsonArray abnormal = TestViews.server(TestLogin.GRID_OPERATOR, "POST", "/app-api/attendance/list",
                "{\"page\":1,\"limit\":20,\"userId\":\"10002\",\"statusList\":[\"ABNORMAL\"],\"timeType\":\"MONTH\"}")
                .getAsJsonObject("data").getAsJsonArray("list");
        // Without seed abnormal records, the count check below would compare 0 with 0 and prove
        // nothing.
        assertTrue(abnormal.size() > 0);
        assertTrue(TestLogin.await(() -> shown.getAsInt() == abnormal.size()));
        for (int i = 0; i < abnormal.size(); i++) {
            View item = TestViews.itemView(list, i);
            assertEquals("异常", ((TextView) item.findViewById(R.id.tv_type)).getText().toString());
        }

        // back to all: the new record's detail shows its photo
        TestViews.clickItem(records.findViewById(R.id.rcv_right), 1);
        records.findViewById(R.id.tv_search).performClick();
        assertTrue(TestLogin.await(() -> shown.getAsInt() > abnormal.size()));
        TestViews.clickItem(list, 0);
        Intent detailIntent = shadowOf(records).getNextStartedActivity();
        assertEquals(SignDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SignDetailActivity.class, detailIntent).setup().get();
        // The detail puts 位置 right before the address, with no separator.
        assertEquals("位置" + address, ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("南坑街道早班", ((TextView) detail.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rcv_photo)).getAdapter().getItemCount());
    }

    /** Lets the clock run 2 s at a time (the fence client's fixes) until the condition holds (a minute at most). */
    private static boolean await(java.util.function.BooleanSupplier condition) {
        // 30 rounds of 2 s give 60 s of simulated clock, not wall time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
