/*
 * Feeds push messages to the handlers the app registered on PushAgent, building each message from
 * the newest task or event the server lists. The intent the click handler starts is then opened,
 * and the detail screen must show the item's name. A vendor-channel click passes through
 * MessageClickActivity, CheckActivity and MainActivity in turn before the detail opens. The
 * fence-warning screen is checked for a seed marker position, and for its toast on an unknown id.
 */
package com.cynelia.gsp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.ui.activity.CheckActivity;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.activity.MessageClickActivity;
import com.cynelia.gsp.ui.activity.MonitoringDetailActivity;
import com.cynelia.gsp.ui.event.detail.EventDetailActivity;
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J29: push messages for a task, an event and a fence warning open their detail screens, delivered through the
 * handlers the app registers with the push SDK and through a vendor channel's click activity; J30: the fence-warning
 * screen shows the server's warning.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static {
        // Runs when the class loads, before any test method.
        TestServer.url();
    }

    /** The newest task or event in the user's coordination list, as the server lists it. */
    private static JsonObject newest(String dataType) {
        // Page 1 with limit 1 gives only the first entry; an empty list makes get(0) throw.
        return TestServer.call("/app-api/grid/list", "{\"page\":1,\"limit\":1,\"dataType\":\"" + dataType + "\"}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** The push message the server sends about an item: {"body": {...}, "extra": {pushType, id, ...}}. */
    private static JSONObject message(String pushType, JsonObject item) throws JSONException {
        // The extra carries the fields the app's handlers read; absent or null fields become empty
        // strings through text, and the item's subBtnStatus is sent under subStatus.
        JSONObject extra = new JSONObject().put("pushType", pushType).put("id", text(item, "id"))
                .put("detailsPage", text(item, "detailsPage")).put("gridCode", text(item, "gridCode"))
                .put("btnStatus", text(item, "btnStatus")).put("subStatus", text(item, "subBtnStatus"));
        JSONObject body = new JSONObject().put("title", "大气网格监管").put("text", text(item, "name"))
                .put("after_open", "go_custom");
        // msg_id is m- followed by the item id, e.g. m-1 for warning 1.
        return new JSONObject().put("msg_id", "m-" + text(item, "id")).put("display_type", "notification")
                .put("body", body).put("extra", extra);
    }

    private static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        // Missing and JSON-null values both read as the empty string, so a hand-built item with
        // only id and name still gives a full message.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The message received and its notification tapped, through the handlers the app set; answers what opens. */
    private static Intent deliver(JSONObject json) throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        // Delivery waits until the app has set its click handler.
        assertTrue(TestLogin.await(() -> agent.getNotificationClickHandler() != null));
        UMessage message = new UMessage(json);
        // The message is received before its notification is tapped; the activity the tap starts
        // is read from the application's queue.
        agent.getMessageHandler().handleMessage(app, message);
        agent.getNotificationClickHandler().handleMessage(app, message);
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails unless the intent targets the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertShowsName(Activity detail, JsonObject item) {
        TextView name = detail.findViewById(R.id.atvDetailName);
        // The name arrives asynchronously, so the check waits until it matches.
        assertTrue(TestLogin.await(() -> text(item, "name").contentEquals(name.getText())));
    }

    /** The visible markers of the fence-warning screen's map. */
    private static List<LatLng> shownMarkers(MonitoringDetailActivity screen) {
        List<LatLng> shown = new ArrayList<>();
        ViewGroup layout = screen.findViewById(R.id.layout);
        // Only MapView children of the layout are searched, and hidden markers are skipped.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof MapView) {
                for (Marker marker : ((MapView) layout.getChildAt(i)).getMap().getMapScreenMarkers()) {
                    if (marker.isVisible()) shown.add(marker.getPosition());
                }
            }
        }
        return shown;
    }

    @Test
    public void taskEventAndFenceWarningMessagesOpenTheirDetailScreens() throws JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestLogin.login(TestLogin.GRID_OPERATOR))
                .setup().get();

        JsonObject task = newest("task");
        Intent taskIntent = deliver(message("task", task));
        // Receiving the task message makes the main screen's message indicator visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg).getVisibility());
        assertShowsName(open(TaskDetailActivity.class, taskIntent), task);

        JsonObject event = newest("event");
        assertShowsName(open(EventDetailActivity.class, deliver(message("event", event))), event);

        // J30: the warning's position (seed warning 1 of the operator) on the map of the detail screen
        JsonObject warning = new JsonObject();
        warning.addProperty("id", "1");
        warning.addProperty("name", "电子围栏告警");
        MonitoringDetailActivity detail = open(MonitoringDetailActivity.class, deliver(message("electronicFenceWarn", warning)));
        assertTrue(TestLogin.await(() -> !shownMarkers(detail).isEmpty()));
        // The first visible marker must sit at the seed warning's position.
        assertEquals(new LatLng(24.5083, 117.6712), shownMarkers(detail).get(0));
    }

    @Test
    public void aVendorChannelsClickOpensTheDetailThroughTheLauncher() throws JSONException {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        JsonObject event = newest("event");
        // The vendor channel passes the whole message as a JSON string in the body extra.
        Intent click = new Intent().putExtra("body", message("event", event).toString());
        MessageClickActivity clicked = Robolectric.buildActivity(MessageClickActivity.class, click).setup().get();

        // Each step is taken from the previous activity's queue: the click screen starts
        // CheckActivity, which starts MainActivity, which opens the event detail.
        CheckActivity check = open(CheckActivity.class, shadowOf(clicked).getNextStartedActivity());
        MainActivity main = open(MainActivity.class, shadowOf(check).getNextStartedActivity());
        assertShowsName(open(EventDetailActivity.class, shadowOf(main).getNextStartedActivity()), event);
    }

    @Test
    public void anUnknownWarningShowsTheServersMessage() {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        // Id 999 matches no warning, so the screen shows the server's message as a toast.
        Robolectric.buildActivity(MonitoringDetailActivity.class, new Intent().putExtra("id", "999")).setup();
        assertTrue(TestLogin.await(() -> "预警不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
