/*
 * Drives the main screen's coordination tab under Robolectric against the test server and checks
 * each list against the server's answer to the same list request. Seed events are made first
 * through TestViews.server in a session of their own. CoordinationTab.open then logs in through
 * the login screen, so TestServer.call reuses the app's saved cookie and the expected lists are
 * what that user sees. One test follows an event to an audit done from the list's quick button and
 * then switches the title's mode to equipment; the other checks that load-more appends page two
 * and that the filter popup restarts from page one.
 */
package com.cynelia.gsp.coordination;

import static com.cynelia.gsp.coordination.CoordinationTab.data;
import static com.cynelia.gsp.coordination.CoordinationTab.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.data.FactorData;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.coordination.Coordination;
import com.cynelia.gsp.ui.coordination.btnaction.ScreenData;
import com.cynelia.gsp.ui.equipment.fragment.EquipmentManagerFragment;
import com.cynelia.gsp.ui.event.detail.EventDetailActivity;
import com.cynelia.gsp.ui.fragment.CoordinationManagerFragment;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J16: the coordination tab's lists (待办, 任务, 事件) show the server's items for the user; an item opens its detail,
 * a quick action works from the list; the title switches to equipment; the filter popup and paging.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinationListTest {

    static {
        // The server is started in the static block so the gsp.server property is set before
        // Robolectric builds the application that reads it.
        TestServer.url();
    }

    @Test
    public void pendingListOpensDetailAndAuditsFromTheList() {
        // an event the manager registered and the grid operator signed and handled: the manager audits it
        String id = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/grid/event/save",
                "{\"handler\":\"2\",\"name\":\"A07 待审核的道路扬尘\",\"type\":\"OTHER\",\"source\":\"OFFLINE\","
                        + "\"gridCode\":\"350602001000\",\"address\":\"南坑街道\",\"latitude\":\"24.49\","
                        + "\"longitude\":\"117.65\",\"eventDescription\":\"道路扬尘\",\"attachmentList\":[]}")
                .get("data").getAsString();
        TestViews.server(TestLogin.GRID_OPERATOR, "POST", "/app-api/grid/update",
                "{\"id\":\"" + id + "\",\"gridType\":\"event\",\"status\":\"PENDING\"}");
        // Handling after signing moves the event to the manager's audit, which is what makes the
        // pending item show 审核 instead of another quick action.
        TestViews.server(TestLogin.GRID_OPERATOR, "POST", "/app-api/grid/handle", "{\"id\":\"" + id
                + "\",\"gridType\":\"event\",\"handlerWay\":\"HANDLER\",\"processDescription\":\"已洒水\",\"attachmentList\":[]}");

        MainActivity activity = CoordinationTab.open(TestLogin.GRID_MANAGER);
        RecyclerView list = CoordinationTab.page(activity, 0);
        // The expected names come from /app-api/grid/list with dataType pending, page 1 and 20 per
        // page, read in the session the app saved on login; order and content must match exactly,
        // not just contain the event.
        assertEquals(serverNames("{\"page\":1,\"limit\":20,\"dataType\":\"pending\"}"), names(list));
        // The item is found by name rather than by a fixed position because the server decides the
        // order.
        int at = names(list).indexOf("A07 待审核的道路扬尘");
        View item = TestViews.itemView(list, at);
        assertEquals("审核", ((TextView) item.findViewById(R.id.tvSignIn)).getText().toString());

        // Clicking the item body starts EventDetailActivity. Robolectric only records the intent
        // and does not build that activity, so the tab stays in front for the quick action that
        // follows.
        item.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("eventId"));

        // itemView lays the list out again before the button is clicked, so the holder it finds is
        // the one bound now. inDialog finds the audit dialog by its rgp_handle group and presses
        // confirm with the dialog's default choice.
        TestViews.itemView(list, at).findViewById(R.id.tvSignIn).performClick();
        inDialog(activity, R.id.rgp_handle, R.id.tv_confirm).performClick();
        // The audit call and the list refresh are answered through the main looper, so the test
        // waits up to 10 s for the event to leave the list before reading the toast. It then reads
        // the server's record in the app's own session.
        assertTrue(TestLogin.await(() -> !names(list).contains("A07 待审核的道路扬尘")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ARCHIVED", TestServer.call("/app-api/grid/event/" + id, null)
                .getAsJsonObject("data").get("status").getAsString());

        // the title's mode list switches the tab to equipment, with its add button and the button's word
        assertEquals(View.GONE, header(activity, R.id.tv_2_word).getVisibility());
        // The title opens a mode list, taken as the first ListView in the activity's window. The
        // loop clicks the row whose FactorData name is 设备管理.
        header(activity, R.id.common_title).performClick();
        ListView modes = TestViews.all(activity.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < modes.getAdapter().getCount(); i++) {
            if ("设备管理".equals(((FactorData) modes.getAdapter().getItem(i)).getName())) {
                modes.performItemClick(null, i, i);
            }
        }
        // Idling the looper runs the posted work of that click before the title and
        // fragment_container are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设备管理", ((TextView) header(activity, R.id.common_title)).getText().toString());
        assertEquals(View.VISIBLE, header(activity, R.id.iv_2).getVisibility());
        assertEquals(View.VISIBLE, header(activity, R.id.tv_2_word).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof EquipmentManagerFragment);
    }

    @Test
    public void pagesLoadMoreAndTheFilterNarrowsFromTheFirstPage() {
        // more events of the manager than one page holds (registered and closed at once)
        for (int i = 1; i <= 21; i++) {
            // Twenty-one events are one more than the page size of 20 used by the list requests,
            // so page two holds at least one item.
            TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/grid/event/save",
                    "{\"handler\":\"1\",\"name\":\"A07 分页事件" + i + "\",\"type\":\"OTHER\",\"source\":\"OFFLINE\","
                            + "\"gridCode\":\"350602002000\",\"address\":\"通北街道\",\"latitude\":\"24.52\","
                            + "\"longitude\":\"117.66\",\"eventDescription\":\"已处理\",\"processDescription\":\"已处理\","
                            + "\"attachmentList\":[],\"handlerAttachmentList\":[]}");
        }
        MainActivity activity = CoordinationTab.open(TestLogin.GRID_MANAGER);
        // Index 2 is the 事件 page; select returns only once its adapter holds data.
        RecyclerView list = CoordinationTab.select(activity, 2);
        List<String> first = serverNames("{\"page\":1,\"limit\":20,\"dataType\":\"event\"}");
        List<String> second = serverNames("{\"page\":2,\"limit\":20,\"dataType\":\"event\"}");
        assertEquals(first, names(list));

        // scrolled to its end, the list loads the next page; then it has no more
        TestViews.itemView(list, 20);
        // Laying out position 20, the first item past page one, scrolls the list to its end, which
        // triggers load-more. The wait ends once more than 20 names are held, and the whole list
        // must equal page one followed by page two.
        assertTrue(TestLogin.await(() -> names(list).size() > 20));
        List<String> both = new ArrayList<>(first);
        both.addAll(second);
        assertEquals(both, names(list));
        // Position size(), one past the last item, is where the load-more footer sits.
        // load_more_load_end_view appearing shows the adapter reports no further page.
        TestViews.itemView(list, names(list).size());
        assertTrue(TestLogin.await(() -> activity.findViewById(R.id.load_more_load_end_view) != null));

        // the filter popup (title's search icon; every choice but the time range starts chosen): without 其他 and
        // over three months, the page shows the server's matches from the first page
        header(activity, R.id.iv_1).performClick();
        // The filter popup is reached through the application shadow, which keeps the latest
        // PopupWindow shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView choices = popup.getContentView().findViewById(R.id.rcvScreen);
        // Clicking a choice toggles it, so 最近三个月 becomes chosen and 其他 leaves the chosen types.
        TestViews.clickItem(choices, position(choices, "最近三个月"));
        TestViews.clickItem(choices, position(choices, "其他"));
        popup.getContentView().findViewById(R.id.tv_search).performClick();
        // The expected body spells out what the filter should send: the default statuses, the
        // three remaining types, the five statuses and THREE_MONTHS. The server's answer to that
        // body is the expected list.
        String senses = "[\"PENDING\",\"OVERSEE\",\"WAIT_AUDIT\",\"REGISTRATION\",\"ARCHIVED\"]";
        List<String> filtered = serverNames("{\"page\":1,\"limit\":20,\"dataType\":\"event\",\"defaultStatus\":"
                + senses + ",\"typeList\":[\"COMPLAINT_REPORTING\",\"POLLUTANT_DISCHARGE\",\"WARN\"],"
                + "\"statusList\":[\"WAITING_RECEIPT\",\"PENDING\",\"WAIT_AUDIT\",\"ARCHIVED\",\"FAILURE\"],"
                + "\"timeType\":\"THREE_MONTHS\"}");
        // The seeded OTHER events must be excluded and the result must not be empty, so the
        // equality below shows the list really narrowed rather than staying as it was.
        assertTrue(!filtered.isEmpty() && !filtered.contains("A07 分页事件1"));
        assertTrue(TestLogin.await(() -> filtered.equals(names(list))));
        // Pressing 搜索 also closes the popup.
        assertTrue(!popup.isShowing());
    }

    /** The view with that id in the coordination tab's title bar. */
    private static View header(MainActivity activity, int id) {
        // Only the coordination fragment's own view is searched, so the id is resolved in that
        // tab's title bar; the test fails if no such fragment is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoordinationManagerFragment) return f.requireView().findViewById(id);
        }
        throw new AssertionError("no coordination tab");
    }

    private static List<String> serverNames(String body) {
        List<String> names = new ArrayList<>();
        // The reply's data object holds the page under list, and only each item's name is
        // compared.
        for (JsonElement item : TestServer.call("/app-api/grid/list", body).getAsJsonObject("data")
                .getAsJsonArray("list")) {
            names.add(item.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        List<Coordination> items = data(list);
        // data answers null while the adapter is empty, so an empty list yields no names rather
        // than an error.
        if (items != null) items.forEach(item -> names.add(item.getName()));
        return names;
    }

    /**
     * Choices are matched by their ScreenData name; a missing choice fails the test.
     */
    private static int position(RecyclerView choices, String name) {
        List<?> data = ((BaseQuickAdapter<?, ?>) choices.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((ScreenData) data.get(i)).getName())) return i;
        }
        throw new AssertionError("no choice " + name);
    }
}
